/*
 * Maps positions 0 to 4 onto five fixed ids and sends them without checking any code map.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class PAPageKeys(
    private val sendIr: (hex: Int) -> Unit
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // Any position outside 0 to 4 matches no branch and sends nothing.
        when (p1) {
            0 -> sendIr(0x2a)
            1 -> sendIr(0x2e)
            2 -> sendIr(0x2f)
            3 -> sendIr(0x30)
            4 -> sendIr(0x31)
        }
    }
}
