/*
 * Lets callers render the WHPage composable by invoking an instance that holds the code map and IR
 * sender.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * WHPage 总入口
 */
internal class WHPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        WHPage(
            codeMap = codeMap,
            sendIr = sendIr
        )
    }
}
