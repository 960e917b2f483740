/*
 * Calls sendIr with fid only when codeMap holds a code for it.
 */
package com.transsion.irSdk.view.page

fun whPageItem(codeMap: Map<Int, String>, fid: Int, sendIr: (Int) -> Unit) {
    if (codeMap[fid] != null) {
        sendIr(fid)
    }
}
