/*
 * Dismiss callback that only closes the rename dialog by clearing its flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class RenameDismiss(private val renameDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        renameDialog.value = false
    }
}
