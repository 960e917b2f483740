/*
 * It attaches press handling through detectTapGesturesWithCatch, supplying only an onPress
 * handler. Each press is forwarded to WidgetKtTwoHorizontalButtonItemPress with the same scope,
 * enable flag, direction, repeat interval and background state.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.WidgetKtTwoHorizontalButtonItemTap(
    mScope: CoroutineScope,
    enable: Boolean,
    onClick: (Boolean) -> Unit,
    isUp: Boolean,
    longClickTime: Long,
    colorBg: MutableState<Color>
) {
    detectTapGesturesWithCatch(
        onPress = {
            WidgetKtTwoHorizontalButtonItemPress(
                mScope = mScope,
                enable = enable,
                onClick = onClick,
                isUp = isUp,
                longClickTime = longClickTime,
                colorBg = colorBg
            )
        }
    )
}
