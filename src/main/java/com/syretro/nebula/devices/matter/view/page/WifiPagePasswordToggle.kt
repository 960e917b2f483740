/*
 * Flips the shared passwordHidden state, which switches the password field between masked and
 * plain text and swaps the eye icon.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState

internal class WifiPagePasswordToggle(
    private val passwordHidden: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        passwordHidden.value = !passwordHidden.value
    }
}
