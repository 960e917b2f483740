/*
 * Creates a new Compose string state for the SSID field, starting empty, so its placeholder shows
 * until a network name is filled in.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SsidStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
