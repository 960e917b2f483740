/*
 * Registers the TR109 hotspot model, through the DeviceInject annotation, as an AbNetDevice. It
 * keeps all of the shared card and polling behaviour and supplies only its display name, icon,
 * pid, control path and HomeActivity as the control page.
 */
package com.transsion.dorrezo

import android.content.Context
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.lib.DeviceInject
import com.transsion.dorrezo.home.HomeActivity

@DeviceInject
class TR109Device(context: Context, deviceManger: IDeviceManger) : AbNetDevice(context, deviceManger) {

    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setDisplayName("TR109")
            .setIcon("tsl_mifi_tr109")
            .setControlPath("/device/mifi")
            .setPid("0x050800030011000001")
            .setControlPageClassName(HomeActivity::class.java.name)
            .build()
    }

}
