/*
 * Tap handler for DetailItem. It runs the callback only when ClickUtil.isFastClick, called with
 * 800 and "DetailItem", returns false.
 */
package com.transsion.irSdk.view.config

import androidx.compose.ui.geometry.Offset

import com.transsion.irSdk.utils.ClickUtil

@PublishedApi
internal class DetailItemPressHandler(
    @JvmField
    val clickCallback: Function0<Unit>
) : Function1<Offset, Unit> {

    override fun invoke(it: Offset) {
        // Ignores repeated fast taps.
        if (!ClickUtil.isFastClick(800, "DetailItem")) {
            clickCallback.invoke()
        }
    }
}
