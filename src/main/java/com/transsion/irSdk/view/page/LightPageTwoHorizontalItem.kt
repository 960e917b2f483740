/*
 * Picks keyUp on true and keyDown on false, then sends the pick only if the code map has an entry
 * for it. This lets one Boolean callback cover both ids.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class LightPageTwoHorizontalItem(
    private val keyUp: Int,
    private val keyDown: Int,
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        val fid = if (p1) keyUp else keyDown
        if (codeMap[fid] != null) {
            sendIr(fid)
        }
    }
}
