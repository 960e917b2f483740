/*
 * Wraps the FAN page as an object whose invoke renders FANPage with the held code map and sender.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

internal class FANPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        FANPage(codeMap, sendIr)
    }
}
