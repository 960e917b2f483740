/*
 * Builds the delete button's action, which opens the confirm dialog only when at least one entry
 * of mCheckList is true.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.MainViewModel

internal fun deleteDialogAction(
    viewModel: MainViewModel,
    showDeleteDialog: MutableState<Boolean>,
): () -> Unit = {
    if (viewModel.mCheckList.contains(true)) {
        showDeleteDialog.value = true
    }
}
