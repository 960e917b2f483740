/*
 * Sets up tap handling through detectTapGesturesWithCatch. handlePress sets the pressed colour and
 * TapHandler handles the click, and both share the same second and colorBg state.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView

import com.transsion.irSdk.utils.detectTapGesturesWithCatch

internal suspend fun PointerInputScope.detectTaps(
    second: MutableState<Int>,
    colorBg: MutableState<Color>,
    onClick: () -> Unit,
    view: ComposeView
) {
    detectTapGesturesWithCatch(
        onPress = { offset -> handlePress(offset, second, colorBg) },
        onTap = TapHandler(onClick, view, second)
    )
}
