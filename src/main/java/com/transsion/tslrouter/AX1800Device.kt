/*
 * Describes one router model to the device framework: the built config carries the product id,
 * display name, icon, control route and home screen class, while connecting and card handling are
 * inherited from RouterDevice.
 */
package com.transsion.tslrouter

import android.content.Context
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.lib.DeviceInject
import com.transsion.tslrouter.home.HomeActivity

@DeviceInject
class AX1800Device(context: Context, deviceManger: IDeviceManger) : RouterDevice(context, deviceManger) {

    override fun getDeviceConfig(): SybenexDevice.DeviceConfig {
        return SybenexDevice.DeviceConfig.Builder()
            .setPid("0x050B00030910107000")
            .setDisplayName("Acme AX1800")
            .setIcon("router_ax1800_big")
            .setControlPath("/router/home")
            .setControlPageClassName(HomeActivity::class.java.name)
            .build()
    }

    /**
     * Card clicks do nothing and always return 0.
     */
    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int = 0

}
