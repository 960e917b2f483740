/*
 * Chooses fidUp when isUp is true and fidDown otherwise, then sends that fid only if codeMap has
 * an entry for it.
 */
package com.transsion.irSdk.view.page

/**
 * STBPage 上/下 切换键
 */
internal class STBPageTwoItem(
    private val fidUp: Int,
    private val fidDown: Int,
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isUp: Boolean) {
        val fid = if (isUp) fidUp else fidDown
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
