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
 * @Desc       : Tempo W2
 **/
@DeviceInject
class TempoW2WatchDeviceImpl(context: Context, deviceManger: IDeviceManger) : WatchDevice(context, deviceManger) {

    /**
     * Builds a new config on each call. The pid is set before the control path here, and the
     * control path and page match the other watch devices.
     */
    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("Tempo W2")
            .setIcon("device_osw_20")
            .setPid("0x000003000301101005")
            .setControlPath("/ModuleWatch/ControlActivity")
            .setControlPageClassName(WatchControlActivity::class.java.name)
            .build()
    }
}
