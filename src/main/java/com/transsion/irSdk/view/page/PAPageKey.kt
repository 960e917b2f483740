/*
 * Sends the id it receives, unchanged, but only when the code map holds an entry for it; any other
 * id is dropped.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class PAPageKey(
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (codeMap[p1] != null) {
            sendIr(p1)
        }
    }
}
