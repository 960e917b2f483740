/*
 * Chooses brightnessUp on true and brightnessDown on false, and either may be null.
 */
package com.transsion.irSdk.view.page

import kotlin.jvm.internal.Lambda

internal class LightPageBrightness(
    private val brightnessUp: Int?,
    private val brightnessDown: Int?,
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        val fid = if (p1) brightnessUp else brightnessDown
        if (codeMap[fid] != null) {
            // The let unwraps the nullable id, so a null brightness id sends nothing even when the
            // map check passes.
            fid?.let { sendIr(it) }
        }
    }
}
