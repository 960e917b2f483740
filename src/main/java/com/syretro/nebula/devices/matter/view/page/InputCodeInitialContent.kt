package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 输入内容的初始状态
 */
fun inputCodeInitialContent(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
