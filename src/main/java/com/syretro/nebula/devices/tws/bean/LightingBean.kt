/*
 * Holds an optional array of ColorBean and an optional array of Int that can be serialized, with
 * equality, hashing and text based on what the arrays contain rather than on which array objects
 * are held.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class LightingBean(var colorList: Array<ColorBean>? = null, var effectList: Array<Int>? = null) : Serializable {

    // Arrays are compared, hashed and printed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LightingBean
        val colorList = this.colorList
        if (colorList != null) {
            // If only one side is null the beans are unequal, and two nulls count as equal; the
            // same rule is applied to effectList below.
            val otherColorList = other.colorList ?: return false
            if (!colorList.contentEquals(otherColorList)) return false
        } else if (other.colorList != null) {
            return false
        }
        val effectList = this.effectList
        if (effectList != null) {
            val otherEffectList = other.effectList ?: return false
            if (!effectList.contentEquals(otherEffectList)) return false
        } else if (other.effectList != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null array adds 0, so a bean with both arrays null hashes to 0.
        return (colorList?.contentHashCode() ?: 0) * 31 + (effectList?.contentHashCode() ?: 0)
    }

    override fun toString(): String {
        return "LightingBean(colorList=${colorList?.contentToString()}, effectList=${effectList?.contentToString()})"
    }
}
