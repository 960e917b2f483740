/*
 * Sends fid 50 when isPlus is true and 51 otherwise, but only if codeMap has an entry for that
 * fid.
 */
package com.transsion.irSdk.view.page

/**
 * TVPage 加/减 切换键
 */
internal class TVPageToggle(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isPlus: Boolean) {
        val fid = if (isPlus) 50 else 51
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
