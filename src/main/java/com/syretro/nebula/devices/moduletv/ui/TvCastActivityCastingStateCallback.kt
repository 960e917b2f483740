/*
 * Shows a forced toast with the connected-device string formatted around the received name; a null
 * name is passed into the format as is.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.ToastUtil

internal class TvCastActivityCastingStateCallback(private val activity: TvCastActivity) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        ToastUtil.showForce(
            activity,
            activity.getString(R.string.module_device_tv_has_connect, p1)
        )
    }
}
