/*
 * A function-object wrapper whose composable invocation renders TwoHorizontalButton with the
 * source, enable flag, repeat interval and click callback it was built with.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

private class WidgetKtTwoHorizontalButton2(
    private val source: Any,
    private val enable: Boolean,
    private val longClickTime: Long,
    private val onClick: (Boolean) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TwoHorizontalButton(source, enable, longClickTime, onClick)
    }
}
