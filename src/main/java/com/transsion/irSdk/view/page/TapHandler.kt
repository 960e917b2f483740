/*
 * Handles a completed tap. It does nothing while the countdown in second is above 0, and otherwise
 * runs onClick and then calls leftLifecycle on the ComposeView.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView

import com.transsion.irSdk.utils.leftLifecycle

internal class TapHandler(
    private val onClick: Function0<*>,
    private val view: ComposeView,
    private val second: MutableState<Int>
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        if (second.value > 0) return
        onClick()
        view.leftLifecycle()
    }
}
