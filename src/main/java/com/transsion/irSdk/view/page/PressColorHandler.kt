/*
 * Drives a press highlight: outside edit mode the background turns gray while the finger is down
 * and goes back to white afterwards.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.view.config.BaseColor

internal class PressColorHandler(
    private val mInEdit: MutableState<Boolean>,
    private val colorBg: MutableState<Color>
) {
    suspend operator fun invoke(scope: PressGestureScope, it: Offset) {
        LogUtil.i("click#onPress")
        if (mInEdit.value) {
            return
        }
        colorBg.value = BaseColor.grayClick
        // Suspends until release or cancellation; either way the white colour is restored.
        scope.tryAwaitRelease()
        colorBg.value = Color.White
    }
}
