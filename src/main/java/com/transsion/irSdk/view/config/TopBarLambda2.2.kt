/*
 * Renders a top bar title as a single-line Text at 18 sp with weight W600 in the colour mColor.
 * Composition is skipped when the changed flags report no change and the composer is skipping.
 */
package com.transsion.irSdk.view.config

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.storage.getSp

internal class TopBarLambda2(
    private val title: String,
    private val mColor: Long,
    private val dirty1: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        val composer = p1
        val changed: Int = p2
        if (changed and 0b1011 != 0b0010 || !composer?.skipping!!) {
            val fontSize = getSp(18)
            val fontWeight = FontWeight.W600
            // dirty1 shr 3 and 0x0e moves the caller's title slot from bits 4–6 down to bits 1–3,
            // which is Text's first parameter slot.
            Text(
                title, null,
                mColor, fontSize,
                null, fontWeight,
                null, 0L, null,
                null, 0L, 0b10,
                false, 1, 0,
                null, null, p1, dirty1 shr 0b11 and 0x0e or 0x030c00 /*199680*/, 0x00000c30 /*3120*/,
                0x01d7d2 /*120786*/
            )
        } else {
            composer!!.skipToGroupEnd()
        }
    }
}
