/*
 * Immutable snapshot pairing a Wi-Fi switch flag with an integer connection state.
 */
package com.syretro.nebula.devices.matter.viewModel

data class DeviceState(
    val wifiState: Boolean,
    val connectState: Int
)
