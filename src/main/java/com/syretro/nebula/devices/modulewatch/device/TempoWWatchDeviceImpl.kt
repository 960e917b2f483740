/*
 * Declares a watch device marked @DeviceInject that extends WatchDevice and supplies only its own
 * display name, icon key and pid.
 */
package com.syretro.nebula.devices.modulewatch.device

import android.content.Context
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.lib.DeviceInject

/**
 * @Desc       : Tempo W 手表
 **/
@DeviceInject
class TempoWWatchDeviceImpl(context: Context, deviceManger: IDeviceManger) : WatchDevice(context, deviceManger) {

    /**
     * Builds a new config on each call, with the same control path and WatchControlActivity page
     * used by the other watch devices here.
     */
    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("Tempo W")
            .setIcon("device_osw_10")
            .setControlPath("/ModuleWatch/ControlActivity")
            .setControlPageClassName(WatchControlActivity::class.java.name)
            .setPid("0x000000000301101002")
            .build()
    }
}
