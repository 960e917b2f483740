/*
 * Adapts the connection-change callback to a lambda, passing the connected flag straight to
 * onChange.
 */
package com.syretro.nebula.devices.tws.iml

import com.syretro.nebula.devices.tws.repository.ITwsConnectListener

class TwsDeviceConnectListener(private val onChange: (Boolean) -> Unit) : ITwsConnectListener {
    override fun onTwsDeviceConnectChange(connected: Boolean) {
        onChange(connected)
    }
}
