/*
 * Pointer-input block for the colorBgYes button built on detectTapGesturesWithCatch. Pressing
 * swaps the shared color state for the pressed shade until the press ends. A tap launches a
 * coroutine on mScope that sends a TestSwitch intent built from the stored values.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Highlights the button while it is pressed and sends a test-switch intent on tap.
internal class MatchYesTapGestureHandler(
    private val colorBgYes: MutableState<Color>,
    private val mScope: CoroutineScope,
    private val mViewModel: MatchViewModel,
    private val deviceType: Int,
    private val brandId: Int,
) : suspend (PointerInputScope) -> Unit {
    /**
     * The offset passed to both callbacks is not used. After tryAwaitRelease returns, on release
     * or cancellation, the color is reset to bluePrimary.
     */
    override suspend fun invoke(scope: PointerInputScope) = scope.detectTapGesturesWithCatch(
        onPress = { offset ->
            colorBgYes.value = BaseColor.bluePrimaryClick
            tryAwaitRelease()
            colorBgYes.value = BaseColor.bluePrimary
        },
        onTap = { offset ->
            mScope.launch {
                // TestSwitch receives deviceType, brandId and a fixed false, the same arguments
                // MatchTapGestureHandler sends.
                mViewModel.mChannel.send(MatchIntent.TestSwitch(deviceType, brandId, false))
            }
        }
    )
}
