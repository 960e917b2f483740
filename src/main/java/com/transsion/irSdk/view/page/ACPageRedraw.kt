/*
 * Composable that draws ACPage again with the same codeMap and sendIr.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable

@Composable
internal fun ACPageRedraw(
    codeMap: Map<Int, String>,
    sendIr: (Int) -> Unit
) {
    ACPage(codeMap, sendIr)
}
