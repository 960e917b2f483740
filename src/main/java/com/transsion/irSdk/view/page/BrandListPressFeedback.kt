package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.transsion.irSdk.view.config.BaseColor

/**
 *  品牌列表页面按下手势提示
 * @param colorBg 背景颜色状态
 * @param offset 点击位置
 */
internal suspend fun PressGestureScope.showPressFeedback(colorBg: MutableState<Color>, offset: Offset){

    // 按下时设置背景颜色
    colorBg.value = BaseColor.bluePrimaryClick

    // 等待松手
    tryAwaitRelease()

    // 松手时恢复背景颜色
    colorBg.value = BaseColor.bluePrimary
}
