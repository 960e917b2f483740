/*
 * Confirm handler for the delete dialog, called as a plain function: it closes the dialog, leaves
 * edit mode and shows a success toast at once, then sends a delete intent to the view model's
 * channel from the given scope.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syretro.nebula.R
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.viewmodel.MainIntent
import com.transsion.irSdk.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteConfirmAction(
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val showDeleteDialog: MutableState<Boolean>,
    private val inEdit: MutableState<Boolean>,
    private val viewModel: MainViewModel
) : () -> Unit {

    override fun invoke() {
        showDeleteDialog.value = false
        inEdit.value = false
        IRSdkUtil.mIRInterface?.showToast(R.string.ir_delete_success, activity)

        // mCheckList is read when send runs in the coroutine, not at click time.
        scope.launch {
            viewModel.mChannel.send(MainIntent.Delete(viewModel.mCheckList))
        }
    }
}
