/*
 * Dismiss callback that only closes the delete dialog by clearing its flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class DeleteDismiss(private val deleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        deleteDialog.value = false
    }
}
