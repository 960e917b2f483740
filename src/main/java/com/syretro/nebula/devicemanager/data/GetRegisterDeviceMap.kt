/*
 * Returns the supported SybenexDevice map, keyed by string, from remote or local storage. The
 * local show map is used when there is no remote repository, when onlineDataPrepare is false, or
 * when the remote map is empty; otherwise the remote map itself is returned.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepository
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryLocal
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryRemote

internal suspend fun DeviceManager.getRegisterDeviceMap(): HashMap<String, SybenexDevice> {
    val deviceRepository: DeviceManagerRepository = mBusinessCore.mDeviceManagerRepository
    val localRepository: DeviceManagerRepositoryLocal = deviceRepository.localRepository

    //优先从网络取，网络失败则从本地取
    val remoteRepository: DeviceManagerRepositoryRemote? = deviceRepository.remoteRepository
    val list: HashMap<String, SybenexDevice> = if (remoteRepository == null) {
        localRepository.getSupportSybenexDeviceShowMap()
    } else if (deviceRepository.onlineDataPrepare.get()) {
        // 下载过在线数据，但数据为空，则判定为下载失败，先从本地取列表
        if (remoteRepository.mSupportSybenexDeviceMap.isEmpty()) {
            localRepository.getSupportSybenexDeviceShowMap()
        } else remoteRepository.mSupportSybenexDeviceMap
    } else localRepository.getSupportSybenexDeviceShowMap()
    return list
}
