/*
 * Sends the received id when the code map has it, then flips the shared play state for two
 * particular ids.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class PAPagePlayKey(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit,
    private val playState: MutableState<Boolean>,
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (codeMap[p1] != null) {
            sendIr(p1)
        }
        // These two keys flip the play state.
        if (p1 == 146 || p1 == 166) {
            // This runs whether or not the id was sent, so the state flips even when the code map
            // lacks 146 or 166.
            playState.value = !playState.value
        }
    }
}
