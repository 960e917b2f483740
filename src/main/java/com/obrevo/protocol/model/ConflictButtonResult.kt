/*
 * Parses the device's reply to a set-button request, telling whether the button clashed with
 * another and, if so, which scene and button.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil.toDigitNum
import com.obrevo.protocol.utils.LogUtil

/**
 * 设置按钮后,如果遇到与其他按钮冲突设备会返回对应的按钮 包括所在场景与按钮索引
 */
class ConflictButtonResult(data: List<Byte>) {
    var isConflict = false
    var conflictScene = -1
    var conflictButton = -1

    init {
        // An empty reply keeps the defaults: no conflict and -1 for both indices.
        if (data.isEmpty()) {
            LogUtil.i("invalid set-button-rsp ,all member default")
        }else{
            if(data[0].toInt() == 0x00) isConflict = false
            else if (data[0].toInt() == 0x01){
                isConflict = true
                conflictScene = data[2].toDigitNum()
                // Byte 4 is the high half and byte 3 the low half of the button index.
                conflictButton = (data[4].toInt() shl 8).toDigitNum().plus(data[3].toInt() and 0xFF)
            }
        }

    }
}
