/*
 * Reports through the callback, not a return value, whether the device address is in the list
 * stored under the "tws_new_flag_tag" key.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.DataStoreUtil

internal suspend fun checkNewFlagShown(deviceAddress : String, result: (Boolean) -> Unit) {
    // 获取存储的 new 标记设备id列表
    val startFlagTaggedDevices = DataStoreUtil.getList<String>(CommonApplication.application, "tws_new_flag_tag") as ArrayList<*>?
    if (startFlagTaggedDevices != null) {
        // 判断是否已经存在此设备id
        val isAlreadyStartFlagged = startFlagTaggedDevices.contains(deviceAddress)
        result(isAlreadyStartFlagged)
        return
    }
    // A missing stored list counts as not flagged.
    result(false)
    return
}
