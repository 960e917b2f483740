/*
 * Handles presses on the round pad. Each press vibrates once, then repeatedly calls onTap with the
 * region code of the touch point and stores that code in pressRegion, pausing longClickTime ms
 * between repeats, until the finger is released. The region is fixed by where the press began, so
 * dragging the finger does not change it.
 */
package com.transsion.irSdk.view.config

import android.graphics.Region
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun PointerInputScope.roundControlTapGestures(
    mScope: CoroutineScope,
    regionCenter: Region,
    onTap: ((type: Int) -> Unit)?,
    regionUp: Region,
    regionDown: Region,
    regionLeft: Region,
    regionRight: Region,
    longClickTime: Long,
    pressRegion: MutableState<Int>,
) = detectTapGesturesWithCatch(
    onPress = {
        val xInt = it.x.toInt()
        val yInt = it.y.toInt()
        var loop = true
        mScope.launch {
            ToolUtil.vibrator()
            // Repeats the tap for the pressed region until the finger is released
            while (loop) {
                // Regions are tested in the order center, up, down, left, right, and the first
                // match wins. A point outside every region fires nothing, but the loop keeps
                // waiting.
                when {
                    regionCenter.contains(xInt, yInt) -> {
                        onTap?.invoke(0)
                        pressRegion.value = 0
                    }

                    regionUp.contains(xInt, yInt) -> {
                        onTap?.invoke(1)
                        pressRegion.value = 1
                    }

                    regionDown.contains(xInt, yInt) -> {
                        onTap?.invoke(2)
                        pressRegion.value = 2
                    }

                    regionLeft.contains(xInt, yInt) -> {
                        onTap?.invoke(3)
                        pressRegion.value = 3
                    }

                    regionRight.contains(xInt, yInt) -> {
                        onTap?.invoke(4)
                        pressRegion.value = 4
                    }
                }
                // The first tap fires immediately. With longClickTime set to 200 and a 650 ms
                // hold, taps fire at 0, 200, 400 and 600 ms.
                delay(longClickTime)
            }
        }
        try {
            tryAwaitRelease()
        } finally {
            pressRegion.value = -1
            loop = false
        }
    }
)
