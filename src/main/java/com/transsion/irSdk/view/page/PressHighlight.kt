/*
 * Holds a pressed gray background for as long as a press lasts.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.transsion.irSdk.view.config.BaseColor

private suspend fun PressGestureScope.pressHighlight(colorBgNo: MutableState<Color>){
    colorBgNo.value = BaseColor.grayNoClick
    // Suspends until the press is released or cancelled, and both outcomes fall through to restore
    // the normal color.
    tryAwaitRelease()
    colorBgNo.value = BaseColor.grayNo
}
