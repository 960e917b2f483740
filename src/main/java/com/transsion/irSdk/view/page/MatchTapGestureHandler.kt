/*
 * Pointer-input block for the colorBgNo button that runs detectTapGesturesWithCatch with two
 * callbacks. The press callback swaps the shared color state for the pressed color and restores it
 * afterwards. The tap callback hands the intent off to a coroutine on mScope.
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
internal class MatchTapGestureHandler(
    private val colorBgNo: MutableState<Color>,
    private val mScope: CoroutineScope,
    private val mViewModel: MatchViewModel,
    private val deviceType: Int,
    private val brandId: Int,
) : suspend (PointerInputScope) -> Unit {
    /**
     * tryAwaitRelease suspends until the press ends, whether released or cancelled, so the color
     * goes back to bluePrimary either way.
     */
    override suspend fun invoke(scope: PointerInputScope) = scope.detectTapGesturesWithCatch(
        onPress = {
            colorBgNo.value = BaseColor.bluePrimaryClick
            tryAwaitRelease()
            colorBgNo.value = BaseColor.bluePrimary
        },
        onTap = {
            mScope.launch {
                // Sending is launched on mScope rather than awaited inside the tap callback, with
                // the stored deviceType and brandId and a fixed false as the third argument.
                mViewModel.mChannel.send(MatchIntent.TestSwitch(deviceType, brandId, false))
            }
        }
    )
}
