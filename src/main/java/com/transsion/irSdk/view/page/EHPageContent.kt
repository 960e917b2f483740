/*
 * Wraps the EH page as an object whose invoke renders EHPage with the held code map and sender.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

internal class EHPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        EHPage(codeMap, sendIr)
    }
}
