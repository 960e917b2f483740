/*
 * Click handler that picks fidUp or fidDown by direction and sends that id only if codeMap has a
 * non-null entry.
 */
package com.transsion.irSdk.view.page

private class DVDPageTwoItemClick(
    private val fidUp: Int,
    private val fidDown: Int,
    private val codeMap: Map<Int, String>,
    private val sendIr: (freq: Int) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isUp: Boolean) {
        val fid = if(isUp) fidUp else fidDown
        codeMap[fid] ?: return
        sendIr(fid)
    }

}
