/*
 * Stores a device in the caller's map under its mDid, logs it, and returns that same map.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil

internal suspend fun DeviceManagerBusinessCore.addSharedDevice(
    map: HashMap<String, PairedDevice>,
    device: PairedDevice
) = map.also {
    LogUtil.d("$TAG,mSharedPairedDeviceBufferFlow add device:" + device)
    // A device with an mDid already in the map replaces the earlier entry.
    it[device.mDid] = device
}
