/*
 * Tracks a drag on the color picker. Drag start and each move write the pointer position to
 * centerState, and only drag end sends a color. At drag end the last position is clamped to a 13dp
 * inset and divided by the picker's pixel size into fractions for a MoveToColor intent. Width and
 * height come through IntRefs read at drag end, so they must be set before a drag finishes.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

suspend fun PointerInputScope.detectBulbDrag(
    pickerWidthPx: Ref.IntRef,
    pickerHeightPx: Ref.IntRef,
    scope: CoroutineScope,
    centerState: MutableState<Offset>,
    viewModel: LightViewModel
) {
    // On cancel only a log line is written, so centerState keeps the last dragged position while
    // no MoveToColor is sent.
    detectDragGestures(
        onDragStart = { offset ->
            centerState.value = offset
        },
        onDragEnd = {
            val offset = centerState.value
            val offset_padding = 13.dp.toPx()
            val offset_max_x = pickerWidthPx.element - offset_padding
            val offset_max_y = pickerHeightPx.element - offset_padding
            // Clamp the center so it stays 13dp inside each edge of the picker
            var currentOffset = offset
            if (currentOffset.x < offset_padding) currentOffset = Offset(offset_padding, currentOffset.y)
            if (currentOffset.x > offset_max_x) currentOffset = Offset(offset_max_x, currentOffset.y)
            if (currentOffset.y < offset_padding) currentOffset = Offset(currentOffset.x, offset_padding)
            if (currentOffset.y > offset_max_y) currentOffset = Offset(currentOffset.x, offset_max_y)
            scope.launch {
                // Example: picker 400x300 px at 3x density (padding 39 px). A drag ending at (10,
                // 150) clamps to (39, 150) and sends 0.0975 and 0.5.
                viewModel.mChannel.send(
                    LightIntent.MoveToColor(
                        currentOffset.x / pickerWidthPx.element,
                        currentOffset.y / pickerHeightPx.element
                    )
                )
            }
        },
        onDragCancel = { LogUtil.i("onDragCancel") },
        onDrag = { change, _ ->
            val offset = change.position
            LogUtil.i("onDrag# $offset")
            centerState.value = offset
        }
    )
}
