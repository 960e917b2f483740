/*
 * Sends DeviceIntent.InitData with the entity into the view model's mChannel; callers must be in a
 * coroutine.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.DeviceIntent
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

suspend fun sendDeviceInit(model: DeviceViewModel, entity: MatterEntity) =
    model.mChannel.send(DeviceIntent.InitData(entity))
