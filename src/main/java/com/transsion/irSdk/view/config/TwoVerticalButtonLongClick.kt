package com.transsion.irSdk.view.config

import com.transsion.irSdk.utils.ToolUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class TwoVerticalButtonLongClick(
    private val loop: Ref.BooleanRef,
    private val onClick: (isUp: Boolean) -> Unit,
    private val isUp: Boolean,
    private val longClickTime: Long
) {

    // Vibrates once, then repeats the click every longClickTime ms while the button is held
    suspend fun start() {
        ToolUtil.vibrator()
        // The flag is checked before each click, so a click never starts after release clears it.
        while (loop.element) {
            onClick(isUp)
            delay(longClickTime)
        }
    }
}
