/*
 * Builds the button's tap handler, which ignores the tap position.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 按钮可用时点击发送配对码
 */
fun inputCodeTapCallback(scope: CoroutineScope, colorBtn: MutableState<Color>, viewModel: InputCodeViewModel, content: MutableState<TextFieldValue>): (Offset) -> Unit = {
    if (colorBtn.value != BaseColor.blueDisable) {
        // Acts only when colorBtn is not blueDisable, meaning the last edit held an 11- or
        // 21-digit code; it launches a coroutine because this callback cannot suspend.
        scope.launch { inputCodeSendEffect(viewModel, content) }
    }
}
