/*
 * Holds the hasChangeNum flag, code map and sender, and renders DigitalKeyboard with all three
 * when invoked.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

internal class RemotePageDigitalKeyboardContent(
    private val hasChangeNum: Boolean,
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        DigitalKeyboard(hasChangeNum, codeMap, sendIr)
    }
}
