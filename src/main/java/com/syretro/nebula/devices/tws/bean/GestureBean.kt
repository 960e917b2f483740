/*
 * Pairs a gesture type with a serializable, nullable array of function type codes. Equality checks
 * the type first and then compares the arrays by content, and hashing mixes in both fields the
 * same way.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class GestureBean(
    var gestureType: Int = 0,
    var functionTypeList: Array<Int>? = null//播放/暂停 1 语音助手 2 上一首 3 下一首 4 音量加 5 音量减 6 切换模式 7 接听/挂断 8 静音 9 无功能 10
) : Serializable {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GestureBean
        if (gestureType != other.gestureType) return false
        val list = functionTypeList
        if (list != null) {
            val otherList = other.functionTypeList ?: return false
            if (!list.contentEquals(otherList)) return false
        } else if (other.functionTypeList != null) return false
        return true
    }

    override fun hashCode(): Int {
        var result = gestureType
        // Combines the fields with the usual multiplier of 31, so type 2 with a null array gives
        // 31*2+0 = 62.
        result = 31 * result + (functionTypeList?.contentHashCode() ?: 0)
        return result
    }
}
