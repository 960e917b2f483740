/*
 * Handles the add button's pressed look and its taps: the press handler flips the icon state for
 * as long as the finger is down, and the tap opens the device type list.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch

internal suspend fun PressGestureScope.onAddPress(
    addRes: MutableState<Int>,
) {
    // 添加功能
    LogUtil.i("main add onPress")
    addRes.value = R.drawable.ir_ic_add_device_click
    // Suspends until the pointer is released or the gesture is cancelled, so the normal icon comes
    // back in both cases.
    tryAwaitRelease()
    addRes.value = R.drawable.ir_ic_add_device
    LogUtil.i("main add onPress end")
}

/**
 * The add button: its icon shows the pressed state, a tap opens the device type list.
 */
internal suspend fun PointerInputScope.detectAddButtonTaps(addRes: MutableState<Int>, navController: NavController) {
    // Unlike openDeviceListOnTap, this tap navigates straight away, with no fast-click check and
    // no analytics event.
    detectTapGesturesWithCatch(
        onPress = { onAddPress(addRes) },
        onTap = { navController.navigate("route_device_list") }
    )
}
