/*
 * Holds a device name and integer type as a value object whose equality and hash use both fields.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager.bean

open class DeviceTypeLocalBean(
    val name: String,
    val type: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass of this open class never equals a
        // base instance, even with matching fields.
        if (javaClass != other?.javaClass) return false

        other as DeviceTypeLocalBean

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type
        return result
    }
}
