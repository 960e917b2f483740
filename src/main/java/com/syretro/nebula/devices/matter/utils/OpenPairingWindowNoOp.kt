/*
 * Zero-argument action that does nothing when invoked.
 */
package com.syretro.nebula.devices.matter.utils

internal object OpenPairingWindowNoOp :
    () -> Unit {
    override fun invoke() {

    }
}
