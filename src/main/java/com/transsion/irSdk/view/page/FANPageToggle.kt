/*
 * Maps true and false to a fixed pair of function ids. It sends the chosen id only when the code
 * map contains it, so a missing id makes the call do nothing.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class FANPageToggle(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        val fid = if (p1) 0x24A1 else 0x24A6
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
