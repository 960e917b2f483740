package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Accessors of the bulb page's dialog state and pressed-button colours, which the dialog's
// handlers share.
internal fun bulbPageDialogType(dialogType: MutableState<Int>): Int = dialogType.value

internal fun setBulbPageDialogType(dialogType: MutableState<Int>, type: Int) {
    dialogType.value = type
}

internal fun setColorBgCancel(colorBgCancel: MutableState<Color>, color: Color) {
    colorBgCancel.value = color
}

internal fun setColorBgSure(colorBgSure: MutableState<Color>, color: Color) {
    colorBgSure.value = color
}
