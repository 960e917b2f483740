package com.transsion.iotcard.spi

import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.transsion.iotcard.event.IotCardEvent
import com.transsion.iotcard.utils.IotCardUtil
import org.greenrobot.eventbus.EventBus

/**
 * The device manager's way to the system cards: each paired device it registers, updates or
 * unregisters goes to IotCarAppInit as an IotCardEvent (1 register, 0 update, 2 unregister), which
 * publishes it to the card SDK. A card's control id is "sybenex-" and the device's address or id.
 */
@AutoService(IDeviceManagerIotCardSpi::class)
class DeviceManagerIotCardSpiImpl : IDeviceManagerIotCardSpi {

    override fun registerIotCard(pairedDevice: Any) {
        EventBus.getDefault().post(IotCardEvent(pairedDevice, 1))
    }

    override fun unregisterIotCard(pairedDevice: Any) {
        EventBus.getDefault().post(IotCardEvent(pairedDevice, 2))
    }

    override fun updateIotCard(pairedDevice: Any) {
        EventBus.getDefault().post(IotCardEvent(pairedDevice, 0))
    }

    override fun getDeviceAddressByControlId(iotControlId: String): String =
        IotCardUtil.getDeviceAddress(iotControlId)

    override fun getIotCardControlId(deviceId: String): String = "sybenex-$deviceId"
}
