/*
 * Forwards raw scan results to ScanViewModel by sending an OperateRaw intent on its channel.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.ScanIntent
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the scan results to the view model
 */
internal class ScanPageOperateCallback (
    private val scope: CoroutineScope,
    private val viewModel: ScanViewModel,
) : (List<String?>) -> Unit {
    override fun invoke(it: List<String?>) {
        scope.launch {
            // Null entries are dropped first, so [null, "a"] sends OperateRaw(["a"]). The launch
            // lets the suspending send run without blocking the caller.
            viewModel.mChannel.send(ScanIntent.OperateRaw(it.filterNotNull()))
        }
    }

}
