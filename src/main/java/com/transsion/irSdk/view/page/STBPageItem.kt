/*
 * Passes fid to sendIr only when codeMap has a non-null entry, so missing keys do nothing.
 */
package com.transsion.irSdk.view.page

/**
 * STBPage Item Key Handler
 * 仅判断 codeMap
 */
internal class STBPageItem(
    private val codeMap: Map<Int, String>,
    private val fid: Int,
    private val sendIr: (Int) -> Unit
) {
    suspend operator fun invoke() {
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
