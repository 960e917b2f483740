/*
 * Suspend action that sends its fixed fid over IR, but only when codeMap has a non-null entry for
 * it.
 */
package com.transsion.irSdk.view.page

private class DVDPageItemAction(
    private val codeMap: Map<Int, String>,
    private val fid: Int,
    private val sendIr: (freq: Int) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
