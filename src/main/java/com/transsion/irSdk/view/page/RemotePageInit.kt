/*
 * Logs a marker, then asks the view model to load data for deviceId by sending an InitData intent
 * into its channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel

suspend fun remotePageInit(viewModel: RemoteViewModel, deviceId: Long) {
    LogUtil.i("DeviceDelete# LifecycleEffect RemotePage")
    viewModel.mChannel.send(RemoteIntent.InitData(deviceId))
}
