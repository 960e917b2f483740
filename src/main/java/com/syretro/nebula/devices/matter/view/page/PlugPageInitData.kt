/*
 * Asks the view model to load a Matter entity's data by sending an InitData intent, but only while
 * the device is connected.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.PlugIntent
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

//初始化数据
suspend fun sendPlugInitData(
    deviceConnected: Boolean,
    mViewModel: PlugViewModel,
    matterEntity: MatterEntity
) {
    // When offline, nothing is sent and the caller gets no signal.
    if (deviceConnected) {
        //连接成功则请求获取数据
        mViewModel.mChannel.send(PlugIntent.InitData(matterEntity))
    }
}
