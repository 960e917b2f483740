/*
 * Maps true and false to a second fixed pair of ids, distinct from FANPageToggle's pair. It sends
 * the chosen id only if the code map holds an entry for it.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class FANPageToggleAlt(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        val fid = if (p1) 0x24AB else 0x24B0
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
