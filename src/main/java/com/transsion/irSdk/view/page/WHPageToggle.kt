/*
 * Sends fid 3 when isPlus is true and 4 otherwise, but only if codeMap has an entry for that fid.
 */
package com.transsion.irSdk.view.page

/**
 * WHPage Toggle
 */
internal class WHPageToggle(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isPlus: Boolean) {
        val fid = if (isPlus) 3 else 4
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
