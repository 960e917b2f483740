/*
 * Returns the list of supported device types and logs which source served it. The local repository
 * is used when there is no remote repository, when onlineDataPrepare is false, or when the remote
 * type list is empty; otherwise the remote list is returned as a fresh ArrayList.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepository
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryLocal
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepositoryRemote
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean

/**
 * Description : 获取注册设备类型列表
 *
 */
internal suspend fun DeviceManager.getRegisterDeviceTypeList(): ArrayList<DeviceTypeLocalBean> {
    val deviceRepository: DeviceManagerRepository = mBusinessCore.mDeviceManagerRepository
    val localRepository: DeviceManagerRepositoryLocal = deviceRepository.localRepository
    //优先从网络取，网络失败则从本地取
    val remoteRepository: DeviceManagerRepositoryRemote? = deviceRepository.remoteRepository
    val list: ArrayList<DeviceTypeLocalBean> =
        if (remoteRepository == null) {
            // All three local branches log at debug level with the repository TAG; only the remote
            // branch logs at info.
            LogUtil.d("${deviceRepository.TAG}, getSupportDeviceTypeList from local")
            localRepository.getSupportDeviceTypeList()
        } else if (deviceRepository.onlineDataPrepare.get()) {
            // 下载过在线数据，但数据为空，则判定为下载失败，先从本地取列表
            if (remoteRepository.mSupportDeviceTypeList.isEmpty()) {
                LogUtil.d("${deviceRepository.TAG}, getSupportDeviceTypeList from local")
                localRepository.getSupportDeviceTypeList()
            } else {
                LogUtil.i("${deviceRepository.TAG}, getSupportDeviceTypeList from remote")
                // Copying into a new ArrayList means callers that add or remove items do not
                // change the remote repository's list.
                ArrayList(remoteRepository.mSupportDeviceTypeList)
            }
        } else {
            LogUtil.d("${deviceRepository.TAG}, getSupportDeviceTypeList from local")
            localRepository.getSupportDeviceTypeList()
        }
    return list
}
