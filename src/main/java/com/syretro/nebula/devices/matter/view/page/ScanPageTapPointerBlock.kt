/*
 * Pointer-input handler for the input-code button. While a press lasts, mColorBtn shows the click
 * shade; when the press is released or cancelled, it goes back to the primary blue. A completed
 * tap navigates to "route_input_code" and then leaves the scan page through scanPageExit.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.view.View
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavController
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.utils.LogUtil

/**
 * 输入代码 按钮的 pointerInput:
 * 按下时变色, 点击后跳转到 输入代码 页面并退出扫码页面
 */
internal class ScanPageTapPointerBlock (
    private val mColorBtn: MutableState<Color>,
    private val navController: NavController,
    private val activity: Activity,
    private val view: View,
) {

    /**
     * Suspends inside detectTapGestures for as long as the pointer scope lives. Navigation is
     * requested before scanPageExit, while the scan page still exists.
     */
    suspend operator fun invoke(pointerScope : PointerInputScope) {
        // Tap gestures
        pointerScope.detectTapGestures(
            onPress = {
                // Change btn's color
                mColorBtn.value = BaseColor.bluePrimaryClick
                // Wait until the press is released or cancelled
                tryAwaitRelease()
                mColorBtn.value = BaseColor.bluePrimary
            },
            onTap = {
                // 点击事件
                LogUtil.i("click# onTap")
                // 跳转 路由地址
                navController.navigate("route_input_code")
                // 退出扫码页面
                scanPageExit(activity, view)
            }
        )

    }
}
