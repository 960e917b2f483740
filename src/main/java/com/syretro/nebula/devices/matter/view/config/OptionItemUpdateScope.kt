/*
 * Stores the title and option string ids with a click callback and hands all three to OptionItem
 * when invoke is composed.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.Composable

internal class OptionItemUpdateScope(
    private val titleStrId: Int,
    private val optionStrId: Int,
    private val onClick: () -> Unit,
) {

    @Composable
    fun invoke() {
        OptionItem(titleStrId, optionStrId, onClick)
    }
}
