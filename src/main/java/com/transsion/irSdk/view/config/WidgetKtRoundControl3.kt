/*
 * A function-object wrapper that, when invoked as a composable, renders RoundControl with the
 * values captured at construction.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

private class WidgetKtRoundControl3(
    private val hasOk: Boolean,
    private val longClickTime: Long,
    private val onTap: (String) -> Unit
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        RoundControl(hasOk, longClickTime, onTap)
    }
}
