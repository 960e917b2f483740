/*
 * Sets a shared Compose boolean state to true when invoked, opening a dialog.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

class OpenDialogAction7(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = true
    }
}
