/*
 * Delivers a pid, device address and integer-keyed parameter map to a listener.
 */
package com.syretro.nebula.device.base.callback

interface IDeviceUiStateCallback {
    fun onUiStateChange(pid: String, deviceAddress: String, parameterMap: Map<Int, Any>)
}
