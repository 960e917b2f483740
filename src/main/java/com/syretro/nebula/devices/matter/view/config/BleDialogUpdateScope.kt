/*
 * Stores two callbacks and, when invoke runs in a composition, passes them to BleDialog as confirm
 * then cancel.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.Composable

internal class BleDialogUpdateScope(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {

    @Composable
    fun invoke() {
        BleDialog(onConfirm, onCancel)
    }
}
