/*
 * Models each row of the device list as a header with a title and type, a row for one device, or a
 * footer with fixed text. Every row reports isHeader and primaryType, so list code can spot
 * headers and group rows under the header whose type matches. Each subclass writes its own equals
 * and hashCode, and these decide which rows count as the same when the list is compared or hashed.
 */
package com.syretro.nebula.devicemanager.ui.bean

import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.librarybase.extension.getDeviceType

/**
 * 设备列表的UiModel 主要分两种，设备的Item项，头部Title
 */
sealed class DeviceListUiModel {
    abstract val isHeader: Boolean
    /**
     * Headers return their own type, device rows return the type worked out from the pid, and the
     * footer returns -1.
     */
    abstract val primaryType: Int

    class HeaderItem(@JvmField val title: String, @JvmField val type: Int) : DeviceListUiModel() {
        override val isHeader: Boolean
            get() = true

        override val primaryType: Int
            get() = type

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact class must match, so a header never equals a device row or a footer, even
            // though they share a parent.
            if (other?.javaClass != HeaderItem::class.java) return false
            other as HeaderItem
            if (title != other.title) return false
            if (type != other.type) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "HeaderItem(title=$title, type=$type)"
        }
    }

    class DeviceItem(@JvmField val uiDeviceType: UiDeviceType) : DeviceListUiModel() {
        override val isHeader: Boolean
            get() = false

        override val primaryType: Int
            get() = uiDeviceType.deviceType.pid.getDeviceType();

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != DeviceItem::class.java) return false
            other as DeviceItem
            // Only the pid is compared, so two device rows with the same pid are equal even if the
            // rest of their UiDeviceType differs; hashCode uses the same key to stay consistent.
            if (uiDeviceType.deviceType.pid != other.uiDeviceType.deviceType.pid) return false
            return true
        }

        override fun hashCode(): Int {
            return uiDeviceType.deviceType.pid.hashCode()
        }

        override fun toString(): String {
            return "DeviceItem(uiDeviceType=$uiDeviceType)"
        }
    }

    class FooterItem : DeviceListUiModel() {
        override val isHeader: Boolean
            get() = false
        override val primaryType: Int
            get() = -1
        @JvmField
        val description = "empty data"

        override fun equals(other: Any?): Boolean {
            // The description is a constant, so all footers are equal and share one hashCode.
            if (this === other) return true
            if (other?.javaClass != FooterItem::class.java) return false
            other as FooterItem
            if (description != other.description) return false
            return true
        }

        override fun hashCode(): Int {
            return description.hashCode()
        }

        override fun toString(): String {
            return "FooterItem(description=$description)"
        }

    }
}
