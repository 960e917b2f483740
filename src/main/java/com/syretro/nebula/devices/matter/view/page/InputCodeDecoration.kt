/*
 * Decorates the field with a grey one-line placeholder while it is empty, then draws the real
 * input.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * 输入框装饰，内容为空时显示提示文字
 */
@Composable
fun InputCodeDecoration(content: MutableState<TextFieldValue>, innerTextField: @Composable () -> Unit) {
    // Reads the shared content state, so the placeholder goes away as soon as the first accepted
    // character is stored.
    if (content.value.annotatedString.text.isEmpty()) {
        Text(
            stringResource(R.string.module_common_input),
            modifier = Modifier.offset(y = (-2).dp),
            color = BaseColor.grayHide,
            fontSize = 16.sp,
            maxLines = 1
        )
    }
    // Called on both paths, because BasicTextField needs its inner field composed even while the
    // placeholder shows.
    innerTextField()
}
