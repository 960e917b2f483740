/*
 * Holds every argument of one DetailItem call so the composition can run that call again, as a
 * function of composer and flags.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restarts DetailItem with the arguments of the previous composition.
@PublishedApi
internal class DetailItemComposable(
    @JvmField
    val title: String,
    @JvmField
    val subtitle: String?,
    @JvmField
    val content: String?,
    @JvmField
    val firstLast: Boolean?,
    @JvmField
    val clickCallback: Function0<Unit>?,
    @JvmField
    val changed: Int,
    @JvmField
    val default: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, flags: Int) {
        // Setting the lowest changed bit makes Compose treat the call as forced; the default mask
        // is passed on unchanged.
        DetailItem(title, subtitle, content, firstLast, clickCallback, composer, updateChangedFlags(changed or 1), default)
    }
}
