/*
 * Closes a dialog by setting its shared open flag to false.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
