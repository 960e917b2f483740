/*
 * Runs tap detection for the large dialog, with the press handler driving closeAlpha and the tap
 * handler built from the config and state.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity

internal suspend fun PointerInputScope.detectLargeDialogTaps(
    closeAlpha: MutableState<Float>,
    largeConfigEntity: LargeConfigEntity,
    state: MutableState<BaseState>,
) {
    // Both handlers are built once per call of this suspend function and passed to
    // detectTapGestures.
    detectTapGestures(
        onPress = closeAlphaOnPress(closeAlpha),
        onTap = dismissOnTap(largeConfigEntity, state),
    )
}
