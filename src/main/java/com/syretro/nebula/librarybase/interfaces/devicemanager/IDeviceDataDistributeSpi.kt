/*
 * Declares a setter for a string-keyed map of supported device types, plus a getter for an Int
 * subtype.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager

import com.syretro.nebula.device.base.DeviceType

interface IDeviceDataDistributeSpi {
    fun setDeviceMap(supportDeviceMap: Map<String, DeviceType>)
    fun getDeviceSubtype(): Int
}
