/*
 * Rename submit callback: it receives the entered name, closes the rename dialog, and sends
 * UpdateDeviceName(deviceId, name) through the view model channel.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RenameSubmit(
    private val scope: CoroutineScope,
    private val renameDialog: MutableState<Boolean>,
    private val viewModel: DetailViewModel,
    private val deviceId: Long,
) :
    Function1<String, Unit> {
    override fun invoke(content: String) {
        renameDialog.value = false
        // The name is sent exactly as given, with no trimming or empty check here.
        scope.launch {
            viewModel.mChannel.send(DetailIntent.UpdateDeviceName(deviceId, content))
        }
    }
}
