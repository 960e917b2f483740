/*
 * Sets up tap handling for the brand list area. A press updates colorBg through showPressFeedback
 * to give visual feedback. A finished tap goes to BrandListPressHandler with the coroutine scope,
 * view model and device type.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.brandTapGesture(
    colorBg: MutableState<Color>,
    coroutineScope: CoroutineScope,
    viewModel: BrandListViewModel,
    deviceType: Int,
) {
    // 检测点击事件
    detectTapGesturesWithCatch(
        onPress = { showPressFeedback(colorBg, it) },
        onTap = BrandListPressHandler(coroutineScope, viewModel, deviceType)
    )
}
