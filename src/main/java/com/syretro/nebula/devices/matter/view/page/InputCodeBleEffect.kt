/*
 * Sends the open-Bluetooth intent into the view model's channel, suspending until the channel
 * accepts it.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.InputCodeIntent
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel

/**
 * 向 ViewModel 发送打开蓝牙意图
 */
suspend fun inputCodeBleEffect(viewModel: InputCodeViewModel) {
    viewModel.mChannel.send(InputCodeIntent.OpenBle)
}
