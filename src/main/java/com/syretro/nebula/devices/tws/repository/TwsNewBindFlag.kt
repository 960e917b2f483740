/*
 * Records a device address under the data store key "tws_new_flag_tag", and skips the write when
 * the stored list already contains that address.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.DataStoreUtil

/**
 * 为新绑定的设备添加标记
 */
internal suspend fun addTwsNewBindFlag(deviceAddress: kotlin.String) {
    // A null result means nothing is stored and leads to the write branch. The stored value
    // becomes a new one-element list holding only this address.
    val newFlagList = DataStoreUtil.getList<String>(
        CommonApplication.application,
        "tws_new_flag_tag"
    ) as ArrayList<String>?

    if (newFlagList?.contains(deviceAddress) == true) {
        //重复添加新标记
        LogUtil.d("${TwsDeviceManager.TAG} deviceAddress ： $deviceAddress 已存在，不继续添加")
    } else {
        //添加新标记
        DataStoreUtil.setList(
            CommonApplication.application,
            "tws_new_flag_tag",
            arrayListOf<String>(deviceAddress)
        )
    }

}
