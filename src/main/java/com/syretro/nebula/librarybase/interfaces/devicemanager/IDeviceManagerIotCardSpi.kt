/*
 * Declares registration, unregistration and update of IoT cards for a paired device passed untyped
 * as Any, plus lookups that map control IDs and device IDs to strings.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager

interface IDeviceManagerIotCardSpi {
    fun registerIotCard(pairedDevice: Any)
    fun unregisterIotCard(pairedDevice: Any)
    fun updateIotCard(pairedDevice: Any)
    fun getDeviceAddressByControlId(iotControlId: String): String
    fun getIotCardControlId(deviceId: String): String
}
