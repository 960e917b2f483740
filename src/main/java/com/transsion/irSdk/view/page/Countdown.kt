/*
 * Drives the countdown state. second starts at 3 when the model needs a countdown and at 0
 * otherwise, and the background returns to primary blue at the end.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MatchViewModel

import kotlinx.coroutines.delay

internal suspend fun runCountdown(
    model: MatchViewModel,
    second: MutableState<Int>,
    colorBg: MutableState<Color>
) {
    second.value = if (model.getNeedCountdown()) {
        3
    } else {
        0
    }
    // From 3 this takes about three seconds. Presses and taps are ignored until second reaches 0.
    while (second.value > 0) {
        delay(1000L)
        second.value = second.value - 1
    }
    colorBg.value = BaseColor.bluePrimary
}
