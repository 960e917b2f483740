/*
 * Sends fid through sendIr only when codeMap holds an entry for it.
 */
package com.transsion.irSdk.view.page

@Suppress("SpellCheckingInspection")
fun rvPageItem1(codeMap: Map<Int, String>, fid: Int, sendIr: (Int) -> Unit) {
    codeMap[fid] ?: return
    sendIr(fid)
}
