package com.syretro.nebula.devices.modulewatch.model

/**
 * Listener of the watches' battery level and connection status, registered with
 * [GlobalBean.addOnStatusChange]. It is told about every watch; the mac says which one.
 */
interface OnStatusChange {
    fun onPowerChange(power: Int, mac: String)

    /**
     * [status] is one of "status_connecting", "status_connected" and "status_disconnected".
     */
    fun onConnectStatusChange(mac: String, status: String)
}
