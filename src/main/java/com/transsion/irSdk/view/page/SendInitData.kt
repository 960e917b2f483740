/*
 * Logs, then sends an InitData intent for deviceId through the view model channel. Because it is a
 * suspend function, it must run inside a coroutine and returns only when send returns.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel

/**
 * 初始化详情数据
 * @param viewModel DetailViewModel 视图模型
 * @param deviceId 设备ID
 */
internal suspend fun sendInitData(viewModel: DetailViewModel, deviceId: Long) {
    LogUtil.i("DetailPage# LifecycleEffect")
    viewModel.mChannel.send(DetailIntent.InitData(deviceId))
}
