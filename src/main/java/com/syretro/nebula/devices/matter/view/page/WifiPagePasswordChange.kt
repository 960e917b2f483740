/*
 * Change handler for the password field. It stores the new text unless the text is too long, then
 * recomputes the next-step button color from all current values.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.utils.LogUtil

internal class WifiPagePasswordChange(
    private val password: MutableState<String>,
    private val is24G: MutableState<Boolean>,
    private val ssid: MutableState<String>,
    private val colorBtn: MutableState<Color>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Input longer than 32 characters is ignored
        if (value.length < 33) {
            password.value = value
        }
        LogUtil.i("mIs24G:${is24G.value}")
        // All three must hold: a non-empty SSID, at least 8 password characters, and is24G true.
        // For example, a 12-character password with is24G false still gives blueDisable.
        val canNext = ssid.value.isNotEmpty() && password.value.length > 7 && is24G.value
        colorBtn.value = if (canNext) BaseColor.bluePrimary else BaseColor.blueDisable
    }
}
