/*
 * Turns a tap into a brand-list load request. The handler serves as an (Offset) -> Unit callback,
 * and each call launches a coroutine in the given scope. That coroutine sends a GetBrandList
 * intent for the fixed deviceType to the view model's channel.
 */
package com.transsion.irSdk.view.page

import androidx.compose.ui.geometry.Offset
import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 品牌列表页面点击处理器
 */
internal class BrandListPressHandler(
    private val scope: CoroutineScope,
    private val viewModel: BrandListViewModel,
    private val deviceType: Int
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // 松手时请求加载品牌列表
        scope.launch {

            viewModel.mChannel.send(
                BrandIntent.GetBrandList(
                    deviceType = deviceType
                )
            )

        }
    }
}
