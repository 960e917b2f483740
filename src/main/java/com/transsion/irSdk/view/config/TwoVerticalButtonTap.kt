/*
 * Connects one button half to pointer input by passing presses from detectTapGesturesWithCatch to
 * a TwoVerticalButtonPress. That handler is built from this object's settings and runs the
 * highlight and repeat-click logic.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import kotlinx.coroutines.CoroutineScope

internal class TwoVerticalButtonTap(
    private val enable: Boolean,
    private val mScope: CoroutineScope,
    private val onClick: (isUp: Boolean) -> Unit,
    private val isUp: Boolean,
    private val longClickTime: Long,
    private val colorBg: MutableState<Color>
) {

    suspend operator fun invoke(scope: PointerInputScope) {
        // One handler instance is built per call, so every press in this scope shares its enable
        // flag, callback and colorBg state.
        scope.detectTapGesturesWithCatch(
            onPress = TwoVerticalButtonPress(
                enable,
                mScope,
                onClick,
                isUp,
                longClickTime,
                colorBg
            )::invoke
        )
    }
}
