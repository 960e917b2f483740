/*
 * Registers one Syinix TV model as an injectable device built on TvDeviceLeboNew, adding nothing
 * but its configuration. The display name, icon key and pid identify the model, and TvCastActivity
 * is named as its control page.
 */
package com.syretro.nebula.devices.moduletv.device

import android.content.Context
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.lib.DeviceInject
import com.syretro.nebula.librarybase.constant.PidConsts

@DeviceInject
class TvSyinix43A1S(context: Context, deviceManger: IDeviceManger) : TvDeviceLeboNew(context, deviceManger) {

    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("Syinix-43A1S")
            .setIcon("device_tv_43a1s")
            .setControlPath("/ModuleLeboSdk/ConnectActivity")
            .setControlPageClassName(TvCastActivity::class.java.name)
            .setPid(PidConsts.SYINIX_43A1S)
            .setDeviceControlProvide(LeBoTvDeviceControlProvide("device_tv_43a1s", PidConsts.SYINIX_43A1S))
            .build()
    }
}
