/*
 * Five integer connection-state codes, zero to four, held as compile-time constants.
 */
package com.syretro.nebula.device.base.state

object ConnectState {
    const val STATE_CONNECTING = 0
    const val STATE_CONNECTED = 1
    const val STATE_DISCONNECT = 2
    const val STATE_ONLINE = 3
    const val STATE_OFFLINE = 4
}
