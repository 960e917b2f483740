/*
 * Turns a Boolean into one of two fixed function ids, true picking the first. It sends that id
 * only when the code map holds an entry for it, so an unmapped id does nothing.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class EHPageToggle(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        val fid = if (p1) 0x03 else 0x04
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
