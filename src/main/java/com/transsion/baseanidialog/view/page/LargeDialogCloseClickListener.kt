/*
 * Turns a tap on the close area into a callback call: the listener ignores the tap offset and
 * passes the dialog's BaseState with EVENT_CLICK_CLOSE to largeConfigEntity.callback.onClick.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity

class LargeDialogCloseClickListener(
    private val largeConfigEntity: LargeConfigEntity,
    private val state: MutableState<BaseState>
) : ((Offset) -> Unit) {
    override fun invoke(offset: Offset) {
        // state.value is read at tap time, so the callback gets the state held when the tap lands,
        // not the state at construction.
        largeConfigEntity.callback.onClick(
            state.value,
            ClickEvent.EVENT_CLICK_CLOSE
        )
    }

}

/**
 * The onTap handler for the close area: each tap reports EVENT_CLICK_CLOSE.
 */
internal fun dismissOnTap(
    largeConfigEntity: LargeConfigEntity,
    state: MutableState<BaseState>
): (Offset) -> Unit = LargeDialogCloseClickListener(largeConfigEntity, state)
