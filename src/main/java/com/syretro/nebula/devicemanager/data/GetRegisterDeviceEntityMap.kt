/*
 * Chooses where the supported-device entity map, keyed by string, comes from. The local repository
 * answers when no remote repository exists, when onlineDataPrepare is not set, or when the remote
 * entity list is empty, which counts as a failed download; otherwise the remote repository's map
 * is returned.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepository
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryLocal
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryRemote
import com.syretro.nebula.librarybase.db.DeviceEntity

internal suspend fun DeviceManager.getRegisterDeviceEntityMap(): HashMap<String, DeviceEntity> {
    val deviceRepository: DeviceManagerRepository = mBusinessCore.mDeviceManagerRepository
    val localRepository: DeviceManagerRepositoryLocal = deviceRepository.localRepository
    //优先从网络取，网络失败则从本地取
    val remoteRepository: DeviceManagerRepositoryRemote? = deviceRepository.remoteRepository
    val list: HashMap<String, DeviceEntity> = if (remoteRepository == null) {
        localRepository.getSupportDeviceEntityMap()
    } else if (deviceRepository.onlineDataPrepare.get()) {
        // 下载过在线数据，但数据为空，则判定为下载失败，先从本地取列表
        if (remoteRepository.mSupportSybenexDeviceEntityList.isEmpty()) {
            // Example: remote present, onlineDataPrepare true, remote list empty, so the local map
            // is returned.
            localRepository.getSupportDeviceEntityMap()
        } else remoteRepository.mSupportWlifeDeviceEntityMap
    } else localRepository.getSupportDeviceEntityMap()
    return list
}
