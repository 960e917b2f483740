/*
 * Wraps a call to MainPageKt.AniDialog as a function of composer and int, carrying the device
 * type, visibility, click handler and flags.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

private class AniDialogContent(
    private val deviceType: Int,
    private val show: Boolean,
    private val onClick: Function0<*>,
    private val flags: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // The incoming int is ignored; the call uses the captured flags ORed with 1, passed
        // through Updater.updateChangedFlags.
        MainPageKt.AniDialog(deviceType, Updater.updateChangedFlags(flags or 1), composer, onClick, show)
    }
}
