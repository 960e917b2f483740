/*
 * A zero-argument listener for clicks inside the dialog: each call forwards the BaseState held at
 * that moment and EVENT_CLICK_INSIDE to largeConfigEntity.callback.onClick.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.MutableState
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity

class LargeDialogInsideClickListener(
    private val largeConfigEntity: LargeConfigEntity,
    private val state: MutableState<BaseState>
) : (() -> Unit) {
    override fun invoke() {
        largeConfigEntity.callback.onClick(
            state.value,
            ClickEvent.EVENT_CLICK_INSIDE
        )
    }

}
