/*
 * Shows the drag indicator when a vertical drag starts. DragEndAction and DragCancelAction hide it
 * again.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.transsion.irSdk.utils.LogUtil

internal class DragStartAction(
    private val visible: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        LogUtil.i("Drag#onDragStart:${offset}")
        visible.value = true
    }

}
