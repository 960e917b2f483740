/*
 * Queues an InitData intent for the entity on the view model's channel, and suspends while the
 * channel cannot accept it.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.DeviceIntent
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

internal suspend fun sendInitData(viewModel: DeviceViewModel, entity: MatterEntity) {
    viewModel.mChannel.send(DeviceIntent.InitData(entity))
}
