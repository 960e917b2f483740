/*
 * Wraps the light page as an object whose invoke renders LIGHTPage with the held code map and
 * sender.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

internal class LightPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        LIGHTPage(codeMap, sendIr)
    }
}
