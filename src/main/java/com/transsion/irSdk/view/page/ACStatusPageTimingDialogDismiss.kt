/*
 * Dialog dismiss handler that only closes the time dialog by setting showTimeDialog to false and
 * sends no intent.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class ACStatusPageTimingDialogDismiss(
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTimeDialog.value = false
    }
}
