/*
 * Dismiss handler that only sets the delete dialog's visibility state to false.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showDeleteDialog.value = false
    }
}
