/*
 * Wraps a Boolean callback as a function object that forwards each call unchanged.
 */
package com.syretro.nebula.devicemanager.data

private class DeviceConnectCallback(private val callback: (Boolean) -> Unit): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback(p1)
    }
}
