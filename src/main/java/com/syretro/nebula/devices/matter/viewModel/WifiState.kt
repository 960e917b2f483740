package com.syretro.nebula.devices.matter.viewModel

/**
 * The Wi-Fi page's state: connectStates is the last connect result (null before any), loading is
 * true while a connect runs.
 */
data class WifiState(
    val connectStates: Boolean?,
    val loading: Boolean
)
