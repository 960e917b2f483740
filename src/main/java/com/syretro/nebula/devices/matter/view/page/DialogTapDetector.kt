/*
 * Handles taps on the dialog cancel area: a press tints its background gray, and a tap that is not
 * a fast repeat resets the dialog type to 0.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.librarybase.utils.ClickUtil

internal suspend fun PointerInputScope.detectDialogTaps(
    colorBgCancel: MutableState<Color>,
    mDialogType: MutableState<Int>,
) {
    // tryAwaitRelease returns on release or cancel, so the background goes back to transparent
    // either way.
    detectTapGestures(onPress = { it: Offset ->
        setColorBgCancel(colorBgCancel, BaseColor.grayClick)
        this.tryAwaitRelease()
        setColorBgCancel(colorBgCancel, Color.Transparent)
    }, onTap = {
        if (!ClickUtil.isFastClick(tag = "matter dialog cancel")) {
            setBulbPageDialogType(mDialogType, 0)
        }
    })

}
