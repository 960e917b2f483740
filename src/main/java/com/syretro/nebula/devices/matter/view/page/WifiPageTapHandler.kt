/*
 * Tap handler for the next-step button. When the button is enabled, it launches the connect
 * request in the page's coroutine scope.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WifiPageTapHandler(
    private val scope: CoroutineScope,
    private val colorBtn: MutableState<Color>,
    private val model: WifiViewModel,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(it: androidx.compose.ui.geometry.Offset) {
        // The button color doubles as the enabled flag. blueDisable means the field checks failed,
        // so the tap does nothing.
        if (colorBtn.value == BaseColor.blueDisable) return
        // Launching keeps this callback non-suspending. WifiPageConnectSend runs as the coroutine
        // body and receives the new coroutine's scope.
        scope.launch(block = WifiPageConnectSend(model, ssid, password))
    }
}
