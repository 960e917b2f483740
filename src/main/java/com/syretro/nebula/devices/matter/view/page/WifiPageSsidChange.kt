/*
 * Change handler for the SSID field. It resets is24G, stores the text unless it is too long, and
 * recomputes the button color.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

internal class WifiPageSsidChange(
    private val is24G: MutableState<Boolean>,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
    private val colorBtn: MutableState<Color>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Any SSID edit sets is24G to true, even an edit that is rejected for length, which lets
        // the password handler enable the button again.
        is24G.value = true
        // Input longer than 32 characters is ignored
        if (value.length < 33) {
            ssid.value = value
        }
        // is24G is not checked here. For example, the SSID "home" with a 10-character password
        // gives bluePrimary.
        val canNext = ssid.value.isNotEmpty() && password.value.length > 7
        colorBtn.value = if (canNext) BaseColor.bluePrimary else BaseColor.blueDisable
    }
}
