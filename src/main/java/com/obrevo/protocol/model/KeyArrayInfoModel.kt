/*
 * Decodes a wheel configuration. Byte 0 is the mode, bytes 1–4 hold two little-endian 16-bit
 * masks, and each later byte maps a key in its high nibble to a function in its low nibble.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

import java.util.HashMap

/**
 * 轮盘配置信息
 */
class KeyArrayInfoModel(data: List<Byte>) {
    var mode = -1
    var definedButtons: HashMap<Int, Int> = HashMap()
    var availableFunctionBits: Int = 0
    var availableButtonBits: Int = 0

    init {
        mode = DataTransformUtil.toDigitNum(data[0])
        availableFunctionBits = (data[1].toInt() and 0xff).plus((data[2].toInt() and 0xff).shl(8))
        availableButtonBits = (data[3].toInt() and 0xff).plus((data[4].toInt() and 0xff).shl(8))
        // key, function
        for (index in 5 until data.size) {
            // A repeated key overwrites the earlier entry.
            definedButtons[(data[index].toInt() and 0xff).shr(4)] = data[index].toInt().and(0x0F)
        }
    }
}
