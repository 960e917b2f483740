package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.DataStoreUtil

/**
 * 将设备id从 new 标记列表中移除
 */
internal suspend fun removeNewFlagDevice(deviceAddress : String) {
    // 从存储的 new 标记设备id列表中移除此设备id
    DataStoreUtil.removeListElement(CommonApplication.application, "tws_new_flag_tag", deviceAddress)
}
