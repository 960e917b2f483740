/*
 * When a drag is cancelled, this only hides the indicator that the visible state controls. It
 * makes no selection and no scroll.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.LogUtil

internal class DragCancelAction(
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        LogUtil.i("Drag#onDragCancel")
        visible.value = false

    }

}
