/*
 * Composable wrapper that hands its code map and send callback unchanged to BOXPage.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

/**
 * 百变盒
 */
internal class BOXPageContent(private val codeMap:Map<Int,String>,private val sendIr:(Int) -> Unit) {

    @Composable
    operator fun invoke() {
        BOXPage(codeMap,sendIr)
    }

}
