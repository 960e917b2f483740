/*
 * Installs tap detection that reports every tap as an outside click; only onTap is set, so
 * presses, long presses and double taps report nothing.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity

suspend fun PointerInputScope.detectLargeDialogTap(
    largeConfigEntity: LargeConfigEntity,
    state: MutableState<BaseState>
) {
    detectTapGestures(
        onTap = LargeDialogOutsideClickListener(largeConfigEntity, state)
    )
}
