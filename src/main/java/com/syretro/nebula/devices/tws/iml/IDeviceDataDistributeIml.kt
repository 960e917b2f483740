/*
 * Plugs the TWS module into the device manager through a service-loader SPI. It hands the
 * supported-device map straight to TwsRepository and reports a fixed subtype.
 */
package com.syretro.nebula.devices.tws.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceDataDistributeSpi

@AutoService(IDeviceDataDistributeSpi::class)
class IDeviceDataDistributeIml : IDeviceDataDistributeSpi {

    override fun setDeviceMap(supportDeviceMap: Map<String, DeviceType>) {
        TwsRepository.setSybeNexSupportTwsDevice(supportDeviceMap)
    }

    override fun getDeviceSubtype(): Int {
        // Returned unchanged on every call, whatever map was set.
        return 2
    }
}
