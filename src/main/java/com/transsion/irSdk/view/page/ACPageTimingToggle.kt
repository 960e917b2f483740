/*
 * Suspend action that sends the id held in timing when codeMap maps it, then flips timing between
 * 9 and 10.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class ACPageTimingToggle(
    private val codeMap: Map<Int, String>,
    private val timing: MutableState<Int>,
    private val sendIr: (Int) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The flip below runs even when nothing is sent, and any value other than 9, including 10,
        // becomes 9.
        if (codeMap[timing.value] != null) {
            sendIr(timing.value)
        }
        // alternate between the two timing codes
        timing.value = if (timing.value == 9) 10 else 9
    }
}
