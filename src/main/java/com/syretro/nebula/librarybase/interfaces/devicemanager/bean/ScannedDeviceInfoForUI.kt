/*
 * Base for UI entries that each wrap one scanned device's info.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager.bean

import com.syretro.nebula.device.SybenexDevice

/**
 * 搜索到的设备信息
 */
abstract class ScannedDeviceInfoForUI {
    abstract val scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo
}
