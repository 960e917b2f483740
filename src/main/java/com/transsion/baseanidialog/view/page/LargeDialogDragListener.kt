/*
 * Reports drags to the dialog callback: each onDrag call sends the current BaseState with
 * EVENT_DRAG, ignoring the pointer change and the drag amount.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity

class LargeDialogDragListener(
    private val largeConfigEntity: LargeConfigEntity,
    private val state: MutableState<BaseState>
) : ((PointerInputChange, Offset) -> Unit) {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // This runs once per movement event, so one drag gesture can call onClick many times.
        largeConfigEntity.callback.onClick(
            state.value,
            ClickEvent.EVENT_DRAG
        )
    }

}
