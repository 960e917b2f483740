/*
 * Routes taps on the color picker to a BulbTapListener, which receives the same scope, view model,
 * and width and height refs that the drag detector uses.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

suspend fun PointerInputScope.detectBulbTaps(
    scope: CoroutineScope,
    viewModel: LightViewModel,
    pickerWidthPx: Ref.IntRef,
    pickerHeightPx: Ref.IntRef
) {
    detectTapGestures(onTap = BulbTapListener(scope, viewModel, pickerWidthPx, pickerHeightPx))
}
