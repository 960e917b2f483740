/*
 * Holds one scanned device for the search results: its display text, icon, control page path, the
 * scan record and any other scanned devices of the same type. It is Serializable, and it compares
 * and hashes all five constructor properties.
 */
package com.syretro.nebula.devicemanager.ui.bean

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceTypeIcon
import java.io.Serializable
import java.util.ArrayList

/**
 * 搜索设备的Model 依然是UIModel
 */
data class SearchDeviceUIModel(
    var showText: String,
    var deviceTypeIcon: DeviceTypeIcon,
    val controlPagePath: String,
    val scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo,
    var sameTypeDeviceList: ArrayList<SybenexDevice.IScannedDeviceInfo>?
) : Serializable {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance never equals this one.
        if (other?.javaClass != SearchDeviceUIModel::class.java) return false
        other as SearchDeviceUIModel
        if (showText != other.showText) return false
        if (deviceTypeIcon != other.deviceTypeIcon) return false
        if (controlPagePath != other.controlPagePath) return false
        if (scannedDeviceInfo != other.scannedDeviceInfo) return false
        // The lists are compared with ArrayList equality, which checks elements pairwise in order;
        // two null lists count as equal.
        if (sameTypeDeviceList != other.sameTypeDeviceList) return false
        return true
    }

    override fun hashCode(): Int {
        // Three fields are var, so changing showText, deviceTypeIcon or sameTypeDeviceList changes
        // the hash; do not change them while the object is a key in a hash set or map.
        var result = showText.hashCode()
        result = 31 * result + deviceTypeIcon.hashCode()
        result = 31 * result + controlPagePath.hashCode()
        result = 31 * result + scannedDeviceInfo.hashCode()
        // A null list adds 0 to the hash, which matches equals treating two null lists as equal.
        result = 31 * result + (sameTypeDeviceList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchDeviceUIModel(showText=$showText, deviceTypeIcon=$deviceTypeIcon, controlPagePath=$controlPagePath, scannedDeviceInfo=$scannedDeviceInfo, sameTypeDeviceList=$sameTypeDeviceList)"
    }
}
