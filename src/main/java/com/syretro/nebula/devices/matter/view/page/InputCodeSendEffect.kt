/*
 * Sends the field's raw text, unchecked here, as an OperateCode intent; send suspends until the
 * channel takes it.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.syretro.nebula.devices.matter.viewModel.InputCodeIntent
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel

/**
 * 将输入的配对码发送给 ViewModel
 */
suspend fun inputCodeSendEffect(viewModel: InputCodeViewModel, content: MutableState<TextFieldValue>) {
    viewModel.mChannel.send(InputCodeIntent.OperateCode(content.value.annotatedString.text))
}
