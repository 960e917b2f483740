/*
 * Lets callers render the STBPage composable by invoking an instance that holds the code map, the
 * IR sender and the openDigital callback.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * STBPage 总入口
 */
internal class STBPageContent(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit,
    private val openDigital: () -> Unit
) {
    @Composable
    operator fun invoke() {
        STBPage(
            codeMap = codeMap,
            sendIr = sendIr,
            openDigital = openDigital
        )
    }
}
