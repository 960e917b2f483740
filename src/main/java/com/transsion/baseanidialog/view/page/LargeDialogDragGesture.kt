/*
 * Installs drag detection on the pointer scope and hands every drag movement to
 * LargeDialogDragListener, suspending as long as detectDragGestures keeps listening.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity

suspend fun PointerInputScope.detectLargeDialogDrag(
    largeConfigEntity: LargeConfigEntity,
    state: MutableState<BaseState>
) {
    // Only onDrag is given, so drag start, end and cancel report nothing.
    detectDragGestures(
        onDrag = LargeDialogDragListener(largeConfigEntity, state)
    )
}
