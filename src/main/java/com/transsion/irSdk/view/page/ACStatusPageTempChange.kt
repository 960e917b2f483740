/*
 * Maps a temperature direction to an intent: true sends ACTempUp to operate and false sends
 * ACTempDown.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent

internal class ACStatusPageTempChange(
    private val operate: (RemoteIntent) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isUp: Boolean) {
        if (isUp) {
            operate(RemoteIntent.ACTempUp)
        } else {
            operate(RemoteIntent.ACTempDown)
        }
    }
}
