/*
 * Composable wrapper that keeps the code map and send callback and passes both unchanged to
 * AirCleanerPage.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * 空气净化器
 */
internal class AirCleanerPageContent(private val codeMap: Map<Int, String>, private val sendIr: (Int) -> Unit) {

    @Composable
    operator fun invoke() {
        AirCleanerPage(codeMap, sendIr)
    }
}
