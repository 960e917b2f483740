/*
 * Logs page init, then sends an InitData intent with the device type and brand id through the view
 * model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel

internal suspend fun matchPageInit(viewModel: MatchViewModel, deviceType: Int, brandId: Int) {
    LogUtil.i("MatchPage# init")
    viewModel.mChannel.send(MatchIntent.InitData(deviceType, brandId))
}
