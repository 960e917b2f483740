/*
 * Adds a selection flag to a local device-type bean for display; equality and hash depend only on
 * name and type.
 */
package com.syretro.nebula.devicemanager.ui.bean

import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean

/**
 * 给设备类型做展示用的实体类
 */
class UiDeviceTypeBean(name: String, type: Int) : DeviceTypeLocalBean(name, type) {
    /**
     * Selection state is left out of equals and hashCode, so toggling it never changes how the
     * bean compares.
     */
    @JvmField
    var choosed = false
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != UiDeviceTypeBean::class.java) return false
        other as DeviceTypeLocalBean
        if (name != other.name) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // Beans that are equal share a type, so hashing on the type alone stays consistent with
        // equals.
        return type
    }
}
