/*
 * Bundles a name and integer value with a DeviceType; equality compares all three fields.
 */
package com.syretro.nebula.device.base

data class UiDeviceType(val typeName : String, val typeValue : Int, val deviceType : DeviceType)
