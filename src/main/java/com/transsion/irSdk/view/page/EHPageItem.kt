/*
 * Builds a suspend action that sends fid only when the code map has a non-null entry for it,
 * checked each time the action runs.
 */
package com.transsion.irSdk.view.page

internal fun ehPageItem(
    codeMap: Map<Int, String>,
    fid: Int,
    sendIr: (hex: Int) -> Unit,
): suspend () -> Unit {
    return {
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
