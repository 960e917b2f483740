/*
 * Timing button action: when acState.isTiming is true it sends ACTiming at once, otherwise it only
 * opens the time dialog by setting showTimeDialog to true.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.ACState
import com.transsion.irSdk.viewmodel.RemoteIntent

internal class ACStatusPageTimingClick(
    private val acState: ACState,
    private val operate: (RemoteIntent) -> Unit,
    private val showTimeDialog: MutableState<Boolean>
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (acState.isTiming) {
            operate(RemoteIntent.ACTiming)
        } else {
            showTimeDialog.value = true
        }
    }
}
