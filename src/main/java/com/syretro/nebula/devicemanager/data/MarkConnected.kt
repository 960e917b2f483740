package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice

/**
 * This sets state 1 only. Nothing is saved, reported or refreshed.
 */
fun PairedDevice.markConnected() {
    this.connectState.value = 1
}
