/*
 * Keeps the enable flag, string id, checked value and change callback, and forwards all four
 * unchanged to CheckItem when invoke is composed.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.Composable

internal class CheckItemUpdateScope(
    private val enable: Boolean,
    private val stringId: Int,
    private val checked: Boolean,
    private val onCheckedChange: ((Boolean) -> Unit),
) {

    @Composable
    fun invoke() {
        CheckItem(enable, stringId, checked, onCheckedChange)
    }
}
