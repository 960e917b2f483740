/*
 * Effect body that positions the thumb from an external fraction. It turns percent into a pixel
 * position using the current track width and publishes the rounded value. A null percent leaves
 * the offset untouched, and the state is logged in both cases.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

internal class SliderLaunchedEffect(
    private val percent: Float?,
    private val mOffsetX: Ref.FloatRef,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        percent?.let {
            // This relies on mWidth already holding the measured width; for example, 0.25 of 260
            // gives 65.0, stored as 65. Resetting mOffsetX makes later drags continue from here.
            mOffsetX.element = mWidth.element * it
            mOffsetInt.value = mOffsetX.element.roundToInt()
        }
        LogUtil.i(
            "Slider# LaunchedEffect " +
                    "mWidth:${mWidth.element} " +
                    "mOffsetX:${mOffsetX.element} " +
                    "mOffsetInt:${mOffsetInt.value}"
        )
    }
}
