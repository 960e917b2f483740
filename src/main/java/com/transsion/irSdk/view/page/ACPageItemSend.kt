/*
 * Suspend action that calls sendIr(fid) only when codeMap has a non-null entry for fid.
 */
package com.transsion.irSdk.view.page

internal class ACPageItemSend(
    private val codeMap: Map<Int, String>,
    private val fid: Int,
    private val sendIr: (Int) -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
