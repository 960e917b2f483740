/*
 * Pointer input block for the next-step button. It sends press feedback to WifiPagePressAwait and
 * taps to WifiPageTapHandler, and both share the colorBtn state as their enabled check.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import kotlinx.coroutines.CoroutineScope

internal class WifiPageTapDetector(
    private val colorBtn: MutableState<Color>,
    private val scope: CoroutineScope,
    private val model: WifiViewModel,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The parameter named scope shadows the field: scope here is the PointerInputScope, and
        // this.scope is the coroutine scope given to the class. detectTapGestures suspends and
        // keeps handling gestures until the pointer input is cancelled.
        scope.detectTapGestures(
            onPress = WifiPagePressAwait(colorBtn),
            onTap = WifiPageTapHandler(this.scope, colorBtn, model, ssid, password),
        )
    }
}
