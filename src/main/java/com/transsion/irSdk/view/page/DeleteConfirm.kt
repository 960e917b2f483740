/*
 * Confirms a delete on the detail screen: it closes the dialog, sends DeleteDevice(deviceId) to
 * the view model channel in a new coroutine, then leaves the screen.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteConfirm(
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val deleteDialog: MutableState<Boolean>,
    private val viewModel: DetailViewModel,
    private val deviceId: Long,
) :
    () -> Unit {
    override fun invoke() {
        deleteDialog.value = false
        scope.launch {
            viewModel.mChannel.send(DetailIntent.DeleteDevice(deviceId))
        }
        // This runs right after launch and does not wait for the send to finish.
        navController.popBackStack()
    }
}
