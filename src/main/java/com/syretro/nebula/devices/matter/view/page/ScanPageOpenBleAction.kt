/*
 * A no-argument action that, when invoked, launches a coroutine in the given scope to send the
 * OpenBle intent to the view model.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.ScanViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScanPageOpenBleAction(
    private val scope: CoroutineScope,
    private val viewModel: ScanViewModel,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sendOpenBle(viewModel)
        }
    }
}
