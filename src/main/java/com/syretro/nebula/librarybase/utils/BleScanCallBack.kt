/*
 * Delivers a BLE ScanResult together with a DeviceInfo through one callback method.
 */
package com.syretro.nebula.librarybase.utils

import android.bluetooth.le.ScanResult
import com.obrevo.protocol.utils.DeviceInfo

interface BleScanCallBack {
    //扫描回调
    fun onScanResult(bleScanResult: ScanResult, deviceInfo: DeviceInfo)
}
