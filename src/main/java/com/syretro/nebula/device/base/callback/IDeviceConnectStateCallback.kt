/*
 * Passes a device address and an integer connection-state code to a listener.
 */
package com.syretro.nebula.device.base.callback

interface IDeviceConnectStateCallback {
    fun onConnectStateChange(deviceAddress: String, newState: Int)
}
