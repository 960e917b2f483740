/*
 * Sends the OpenBle intent through the view model's channel, suspending while the channel cannot
 * take it.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.ScanIntent
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel

internal suspend fun sendOpenBle(viewModel: ScanViewModel) {
    viewModel.mChannel.send(ScanIntent.OpenBle)
}
