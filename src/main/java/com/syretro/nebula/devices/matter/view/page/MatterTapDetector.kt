/*
 * Sets up tap handling for a Matter entity: the background is highlighted while pressed, and a
 * completed tap sends the entity's init intent.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.detectMatterTap(
    colorBg: MutableState<Color>,
    scope: CoroutineScope,
    viewModel: DeviceViewModel,
    entity: MatterEntity
) {
    // onPress runs on every press but onTap only for completed taps, so a cancelled press still
    // restores the color.
    detectTapGestures(
        onPress = { pressMatterColor(colorBg) },
        onTap = matterTapAction(scope, viewModel, entity)
    )
}
