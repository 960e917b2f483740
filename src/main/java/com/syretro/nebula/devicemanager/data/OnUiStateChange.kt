/*
 * Applies UI parameter changes to the paired device at an address, or buffers them in
 * core.mCacheParameterMap while no such device is known. All work runs while holding core.mMutex,
 * which the finally block releases even if an update or emit throws, so concurrent callers never
 * interleave cache merges and removals. A found device receives the buffered and new parameters
 * merged together and is then emitted on core.mSharedPairedDeviceBufferFlow.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil

/**
 * UI参数改变
 */
suspend fun onUiStateChange(
    core: DeviceManagerBusinessCore,
    deviceAddress: String,
    parameterMap: Map<Int, Any>,
    pid: String
) {
    core.mMutex.lock()
    try {
    val pairedDevice: PairedDevice? = core.mDeviceManagerDataCore.getPairedDevice(deviceAddress)
    if (pairedDevice != null) {
        LogUtil.d("${core.TAG},onUiStateChange pid:${pairedDevice.pid},name:${pairedDevice.displayName}, deviceAddress:$deviceAddress,parameterMap:$parameterMap")
        //如果缓存中有，先合并缓存后再更新
        if (core.mCacheParameterMap.containsKey(deviceAddress)) {
            val cacheParameterMap = core.mCacheParameterMap[deviceAddress]
            // New values overwrite cached ones with the same key, for example cache {1:a, 2:b}
            // plus {2:c} gives {1:a, 2:c}.
            parameterMap.forEach { (key, value) -> cacheParameterMap?.set(key, value) }
            // Dropping the entry keeps the buffered values from being applied again on the next
            // change.
            core.mCacheParameterMap.remove(deviceAddress)
            if (cacheParameterMap != null) {
                //更新代码中的对象
                pairedDevice.onUiStateChange(pid, deviceAddress, cacheParameterMap)
            }
        } else {
            //更新代码中的对象
            pairedDevice.onUiStateChange(pid, deviceAddress, parameterMap)
        }
        //分发更新后的设备
        core.mSharedPairedDeviceBufferFlow.emit(pairedDevice)
    } else {
        LogUtil.w("${core.TAG},onUiStateChange cache not found paired device pid:${pid}, deviceAddress:$deviceAddress,parameterMap:$parameterMap")
        //如果缓存中有，合并到缓存，否则新建缓存
        if (core.mCacheParameterMap.containsKey(deviceAddress)) {
            val cacheParameterMap = core.mCacheParameterMap[deviceAddress]
            parameterMap.forEach { (key, value) -> cacheParameterMap?.set(key, value) }
        } else {
            // A fresh HashMap copies the incoming entries, so later merges do not alter the
            // caller's map.
            val cacheParameterMap = HashMap<Int, Any>()
            parameterMap.forEach { (key, value) -> cacheParameterMap[key] = value }
            core.mCacheParameterMap[deviceAddress] = cacheParameterMap
        }
    }
    } finally {
        core.mMutex.unlock()
    }
}
