/*
 * Sets a paired device's connect state to connected, with no other side effects.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState

fun PairedDevice.markConnected() {
    this.connectState.value = ConnectState.STATE_CONNECTED
}
