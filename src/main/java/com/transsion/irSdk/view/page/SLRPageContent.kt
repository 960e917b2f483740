/*
 * Lets callers render the SLRPage composable by invoking an instance that holds the code map and
 * IR sender.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * SLRPage 总入口
 */
internal class SLRPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        SLRPage(
            codeMap = codeMap,
            sendIr = sendIr
        )
    }
}
