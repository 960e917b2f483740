/*
 * Builds the field's change handler, which sets colorBtn to bluePrimary only for an all-digit code
 * of 11 or 21 characters.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * 输入变化时更新内容，并根据配对码格式更新按钮颜色
 */
fun inputCodeValueChange(content: MutableState<TextFieldValue>, colorBtn: MutableState<Color>): (TextFieldValue) -> Unit = {
    if (it.annotatedString.text.length < 22) {
        // Text of 22 or more characters is dropped, keeping at most 21; a 22nd keystroke after 21
        // digits leaves the button bluePrimary.
        content.value = it
    }
    colorBtn.value = if (content.value.annotatedString.text.length in arrayOf(
            11,
            21
        ) && Regex(
            "^[0-9]+$"
        ).matches(content.value.annotatedString.text)
    ) BaseColor.bluePrimary else BaseColor.blueDisable
}
