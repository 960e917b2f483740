/*
 * Sends fid through sendIr only when codeMap has a non-null entry, and otherwise does nothing.
 */
package com.transsion.irSdk.view.page

/**
 * TVPage Item Key Handler
 */
internal class TVPageItem(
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
