/*
 * Attaches the add button's gestures to a pointer scope: a press swaps the icon through
 * onAddPress, and a tap runs the throttled device-list navigation from openDeviceListOnTap.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavController
import com.transsion.irSdk.utils.detectTapGesturesWithCatch

internal suspend fun PointerInputScope.addDeviceGestures(
    addRes: MutableState<Int>,
    navController: NavController,
) {
    detectTapGesturesWithCatch(
        onPress = { onAddPress(addRes) },
        onTap = openDeviceListOnTap(navController)
    )
}
