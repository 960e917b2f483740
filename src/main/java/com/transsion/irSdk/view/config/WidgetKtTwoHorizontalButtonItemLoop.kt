/*
 * It vibrates once, then calls onClick(isUp) every longClickTime ms while the shared flag stays
 * true; clearing the flag ends the loop after the current delay without another call.
 */
package com.transsion.irSdk.view.config

import com.transsion.irSdk.utils.ToolUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.WidgetKtTwoHorizontalButtonItemLoop(
    loop: Ref.BooleanRef,
    onClick: (Boolean) -> Unit,
    isUp: Boolean,
    longClickTime: Long,
) {
    ToolUtil.vibrator()
    while (loop.element) {
        onClick(isUp)
        delay(longClickTime)
    }
}
