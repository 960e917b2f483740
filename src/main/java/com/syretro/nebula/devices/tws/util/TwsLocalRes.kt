package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.bean.UiResBean

/**
 * Bundled fallback for an earbud model (pid) while no cloud function or UI configuration is cached:
 * no optional function switched on, and the default device picture.
 */
object TwsLocalRes {

    @JvmStatic
    fun getTwsDeviceLocalSupportFun(pid: String): FunBean = FunBean(pid = pid)

    @JvmStatic
    fun getTwsLocalUiRes(pid: String): UiResBean = UiResBean(
        pid = pid,
        homepagePictureLocal = R.drawable.tws_icon_device_main_default,
        homepagePictureWithBoxLocal = R.drawable.tws_icon_device_main_default,
    )
}
