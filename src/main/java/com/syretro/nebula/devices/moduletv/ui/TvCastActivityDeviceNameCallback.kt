/*
 * Forwards each received name unchanged to the wrapped result function.
 */
package com.syretro.nebula.devices.moduletv.ui

internal class TvCastActivityDeviceNameCallback(private val result: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        result(p1)
    }

}
