/*
 * Shows a pressed background while a press lasts by switching the shared colorBgNo state to
 * BaseColor.grayNoClick, then back to BaseColor.grayNo.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.transsion.irSdk.view.config.BaseColor

internal class MatchPagePressHandler(private val colorBgNo:MutableState<Color>) {
    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {

                                                            // pressed look until the finger is lifted
                                                            colorBgNo.value = BaseColor.grayNoClick
                                                            // This waits until the press is released or
                                                            // cancelled. Its result is ignored, so the color is
                                                            // restored in both cases.
                                                            scope.tryAwaitRelease()
                                                            colorBgNo.value = BaseColor.grayNo
    }
}
