/*
 * Returns true for a DeviceInfo whose dress field exactly equals the given target MAC address
 * string.
 */
package com.syretro.nebula.devices.tws.repository

import com.obrevo.protocol.model.DeviceInfo

internal class CancelPairedDeviceAddressFilter(private val targetMacAddress: String) : (DeviceInfo) -> Boolean {
    override fun invoke(device: DeviceInfo): Boolean {
        return device.dress == targetMacAddress
    }
}
