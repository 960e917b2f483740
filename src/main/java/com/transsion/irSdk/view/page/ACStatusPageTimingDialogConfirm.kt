/*
 * Dialog confirm handler that closes the time dialog first, then sends ACTiming, the same intent
 * the timing button sends directly when acState.isTiming is true.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.RemoteIntent

internal class ACStatusPageTimingDialogConfirm(
    private val operate: (RemoteIntent) -> Unit,
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTimeDialog.value = false
        operate(RemoteIntent.ACTiming)
    }
}
