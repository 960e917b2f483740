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
 * @Desc       : Tempo 2C
 */
@DeviceInject
class Tempo2CWatchDeviceImpl(context: Context, deviceManger: IDeviceManger) : WatchDevice(context, deviceManger) {
    /**
     * Builds a new config on each call; the control path and WatchControlActivity page match those
     * of the other watch devices here.
     */
    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("Tempo 2C")
            .setIcon("device_ofb_12")
            .setControlPath("/ModuleWatch/ControlActivity")
            .setControlPageClassName(WatchControlActivity::class.java.name)
            .setPid("0x000100000301101001")
            .build()
    }
}
