/*
 * Restart callback that re-runs DVDPage with the captured codeMap, sendIr and openDigital. The
 * file-level suppression lets it call Compose's internal updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// 重启遥控
internal class DVDPageRestart(
    private val codeMap: Map<Int, String>,
    private val sendIr: (freq:Int) -> Unit,
    private val openDigital:() -> Unit,
    private val changed: Int,
): (Composer?, Int) -> Unit {

    override fun invoke(composer: Composer?, flags: Int) {
        // The incoming flags are not passed on; the stored changed value, with its lowest bit set,
        // is used instead.
        DVDPage(codeMap, sendIr, openDigital, composer, updateChangedFlags(changed or 1))
    }

}
