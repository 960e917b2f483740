/*
 * Serializable wrapper for a nullable array of nullable Ints, overriding equals and hashCode so
 * two beans compare by array contents instead of the array reference identity a data class would
 * use.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class DenoiseModelBean(
    var functionTypeList: Array<Int?>? = null,
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DenoiseModelBean

        // Two null arrays are equal, one null is unequal, otherwise element-wise, e.g. [1, null]
        // equals a separate [1, null].
        if (functionTypeList != null) {
            if (other.functionTypeList == null) return false
            if (!functionTypeList.contentEquals(other.functionTypeList)) return false
        } else if (other.functionTypeList != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, consistent with equals treating null arrays as equal.
        return functionTypeList?.contentHashCode() ?: 0
    }

    override fun toString(): String {
        return "EqModeBean(functionTypeList=${functionTypeList?.contentToString()})"
    }
}
