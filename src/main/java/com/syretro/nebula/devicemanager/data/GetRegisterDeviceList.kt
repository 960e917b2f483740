/*
 * Returns the supported device entity list for display, preferring downloaded online data. The
 * local show list is used when there is no remote repository, when onlineDataPrepare is false, or
 * when the remote list is empty; only when all three checks pass is the remote repository's list
 * returned.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepository
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryLocal
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryRemote
import com.syretro.nebula.librarybase.db.DeviceEntity

/**
 * Description : 获取注册设备的列表
 *
 */
internal suspend fun DeviceManager.getRegisterDeviceList(): ArrayList<DeviceEntity> {
    val deviceRepository: DeviceManagerRepository = mBusinessCore.mDeviceManagerRepository
    val localRepository: DeviceManagerRepositoryLocal = deviceRepository.localRepository
    //优先从网络取，网络失败则从本地取
    val remoteRepository: DeviceManagerRepositoryRemote? = deviceRepository.remoteRepository
    val list: ArrayList<DeviceEntity> = if (remoteRepository == null) {
        localRepository.getSupportDeviceEntityShowList()
    } else if (deviceRepository.onlineDataPrepare.get()) {
        // 下载过在线数据，但数据为空，则判定为下载失败，先从本地取列表
        if (remoteRepository.mSupportSybenexDeviceEntityList.isEmpty()) {
            localRepository.getSupportDeviceEntityShowList()
        } else remoteRepository.mSupportSybenexDeviceEntityList
    } else localRepository.getSupportDeviceEntityShowList()

    // The returned list is whichever repository object was chosen; local and remote entries are
    // never merged.
    return list
}
