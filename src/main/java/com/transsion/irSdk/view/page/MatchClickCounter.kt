/*
 * Increments a shared Compose integer state each time it is invoked, for use as a click callback.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

// Counts clicks, stopping at five.
internal class MatchClickCounter(private val mClickTime: MutableState<Int>) : Function0<Unit> {
    override fun invoke() {
        // At 5 or above the value is left unchanged.
        if (mClickTime.value < 5) {
            val intValue = mClickTime.value
            mClickTime.value = intValue + 1
        }
    }
}
