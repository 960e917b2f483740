/*
 * Forwards a view click to the large dialog's config callback as a button event, along with the
 * current dialog state.
 */
package com.transsion.baseanidialog.view.page

import android.view.View
import androidx.compose.runtime.State
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity

class LargeDialogClickListener(
    private val largeConfigEntity: LargeConfigEntity,
    private val state: State<*>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast requires that state currently holds a BaseState at click time.
        largeConfigEntity.callback.onClick(state.value as BaseState, ClickEvent.EVENT_BUTTON)
    }
}
