/*
 * When invoked, sends the fixed fid through sendIr only if codeMap holds an entry for it.
 */
package com.transsion.irSdk.view.page

/**
 * SLRPage Item Key Handler
 */
internal class SLRPageItem(
    private val codeMap: Map<Int, String>,
    private val fid: Int,
    private val sendIr: (Int) -> Unit
) {
    suspend operator fun invoke() {
        codeMap[fid]?.let { sendIr(fid) }
    }
}
