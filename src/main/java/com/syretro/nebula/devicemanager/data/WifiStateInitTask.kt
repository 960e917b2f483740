/*
 * Initializes Wi-Fi and Wi-Fi AP enable state through WifiUtils, in that order, using the
 * DeviceManager's context.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.librarybase.utils.WifiUtils

internal class WifiStateInitTask(
    private val deviceManager: DeviceManager
) {
    fun invoke(){
        WifiUtils.initWifiEnable(deviceManager.mContext)
        WifiUtils.initWifiApEnable(deviceManager.mContext)
    }
}
