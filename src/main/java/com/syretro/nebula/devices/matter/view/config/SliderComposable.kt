/*
 * Wraps a Slider call with a fixed percent, modifier and drag-end callback so it can be passed as
 * a composable lambda.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SliderComposable(
    private val percent: Float?,
    private val modifier: Modifier,
    private val onDragEnd:  (Float) -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Slider(percent, modifier, onDragEnd)
    }
}
