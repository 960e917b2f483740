/*
 * Declares a watch device marked @DeviceInject that extends WatchDevice and adds only its own
 * display name, icon key and pid.
 */
package com.syretro.nebula.devices.modulewatch.device

import android.content.Context
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.lib.DeviceInject

/**
 * @Desc       : OSW-16
 **/
@DeviceInject
class OSW16WatchDeviceImpl(context: Context, deviceManger: IDeviceManger) : WatchDevice(context, deviceManger) {

    /**
     * Builds a new config on each call, with the control path and WatchControlActivity page shared
     * by all the watch devices here.
     */
    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("OSW-16")
            .setIcon("device_osw_16")
            .setControlPath("/ModuleWatch/ControlActivity")
            .setControlPageClassName(WatchControlActivity::class.java.name)
            .setPid("0x000002000301101004")
            .build()
    }
}
