/*
 * Builds the TvMediaService intent from the device's mac, icon and pid plus the received name, and
 * stores it in the shared intentForService.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.content.Intent

import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.moduletv.service.TvMediaService

internal class TvCastActivityMakeIntentCallback(
    private val activity: TvCastActivity,
    private val deviceInfo: ARouterDeviceInfo
) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        // Each call replaces the previous intent, and reading intentForService before the first
        // call throws because it is lateinit.
        intentForService = Intent(activity, TvMediaService::class.java)
        intentForService?.putExtra("device_control_mac", deviceInfo!!.mac)
        intentForService?.putExtra("device_control_name", p1)
        intentForService?.putExtra("device_control_icon", deviceInfo?.icon)
        intentForService?.putExtra("device_control_pid", deviceInfo?.pid)
    }

}
