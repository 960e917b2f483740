/*
 * Stores the arguments of a TwoVerticalButton call so that the composable can be emitted later by
 * invoking this object.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

internal class TwoVerticalButtonContent(
    private val source: Any,
    private val enable: Boolean,
    private val longClickTime: Long,
    private val onClick: (isUp: Boolean) -> Unit
) {

    @Composable
    operator fun invoke() {
        TwoVerticalButton(source, enable, longClickTime, onClick)
    }
}
