/*
 * Puts both button gestures into one detectTapGestures loop: onPress runs the color feedback, and
 * onTap sends the code after a finished press. Both read the same colorBtn holder, so a disabled
 * button neither changes color nor sends.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.TextFieldValue
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 按钮的按压与点击手势
 */
suspend fun PointerInputScope.inputCodeTapGestures(colorBtn: MutableState<Color>, scope: CoroutineScope, viewModel: InputCodeViewModel, content: MutableState<TextFieldValue>) {
    detectTapGestures(onPress = {
        inputCodePressHandler(
            colorBtn
        )
    },
        onTap = inputCodeTapCallback(scope, colorBtn, viewModel, content))
}
