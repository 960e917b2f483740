/*
 * Flips the shared torch flag on each call: true becomes false and false becomes true.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState

/**
 * 切换手电筒开关状态
 */
internal class ScanPageTorchToggle (
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
