/*
 * Holds a serializable, nullable array of function type codes, and overrides equality so two beans
 * match when both arrays are null or hold the same elements in the same order.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class EqModeBean(
    var functionTypeList: Array<Int>? = null
) : Serializable {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EqModeBean
        val list = functionTypeList
        if (list != null) {
            val otherList = other.functionTypeList ?: return false
            if (!list.contentEquals(otherList)) return false
        } else if (other.functionTypeList != null) return false
        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which stays consistent with equals treating two null arrays as
        // equal.
        return functionTypeList?.contentHashCode() ?: 0
    }
}
