/*
 * Handles taps on the bulb page: every press goes to pressSureColor with colorBgSure, and a tap
 * that ClickUtil does not flag as fast starts confirmBulbDialog.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import com.syretro.nebula.librarybase.utils.ClickUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.bulbPageTapGestures(
    colorBgSure: MutableState<Color>,
    viewScope: CoroutineScope,
    viewModel: LightViewModel,
    dialogType: MutableState<Int>,
    dialogSelect: MutableState<Int>,
) {
    detectTapGestures(
        onPress = { pressSureColor(colorBgSure, it) },
        onTap = {
            if (!ClickUtil.isFastClick(tag = "matter dialog confirm")) {
                // onTap cannot suspend, so the confirm call runs in a coroutine on viewScope,
                // sharing viewModel and both dialog states.
                viewScope.launch { confirmBulbDialog(viewModel, dialogType, dialogSelect) }
            }
        },
    )
}
