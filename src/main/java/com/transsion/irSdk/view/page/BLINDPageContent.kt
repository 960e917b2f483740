/*
 * Composable wrapper that passes its code map and send callback unchanged to BLINDPage.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * 百叶窗
 */
internal class BLINDPageContent(private val codeMap:Map<Int,String>,private val sendIr:(Int) -> Unit) {

    @Composable
    operator fun invoke() {
        BLINDPage(codeMap,sendIr)
    }

}
