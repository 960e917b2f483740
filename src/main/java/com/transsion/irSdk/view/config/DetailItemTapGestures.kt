/*
 * Connects both gestures of a clickable item through detectTapGesturesWithCatch. The press handler
 * drives the shared highlight state, and the tap handler runs the callback through
 * DetailItemPressHandler's fast-click check.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

import com.transsion.irSdk.utils.detectTapGesturesWithCatch

@PublishedApi
internal suspend fun PointerInputScope.detectDetailItemTaps(
    colorBg: MutableState<Color>,
    clickCallback: Function0<Unit>
) {
    detectTapGesturesWithCatch(
        onPress = { offset ->
            handleDetailItemPress(colorBg, offset)
        },
        onTap = DetailItemPressHandler(clickCallback)
    )
}
