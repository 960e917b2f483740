/*
 * Handles one press on one half of a vertical button pair. When enabled, it starts a repeat-click
 * coroutine in mScope and grays the background. It then waits for release before restoring the
 * background and clearing the loop flag. The Ref.BooleanRef flag is shared with
 * TwoVerticalButtonLongClick, which checks it before each repeated click.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.transsion.irSdk.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class TwoVerticalButtonPress(
    private val enable: Boolean,
    private val mScope: CoroutineScope,
    private val onClick: (isUp: Boolean) -> Unit,
    private val isUp: Boolean,
    private val longClickTime: Long,
    private val colorBg: MutableState<Color>
) {

    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        if (!enable) return
        LogUtil.i("TwoVerticalButton onPress")
        val loop = Ref.BooleanRef()
        loop.element = true
        // The first click fires immediately, so even a short tap sends one click; a 250 ms hold
        // with longClickTime 100 sends clicks at about 0, 100 and 200 ms.
        mScope.launch {
            TwoVerticalButtonLongClick(loop, onClick, isUp, longClickTime).start()
        }
        colorBg.value = BaseColor.grayPress
        // The finally block also runs when the gesture is cancelled instead of released, so the
        // loop stops in that case too.
        try {
            scope.tryAwaitRelease()
        } finally {
            // Released: restore the background and stop the repeat loop
            colorBg.value = Color.Transparent
            loop.element = false
        }
    }
}
