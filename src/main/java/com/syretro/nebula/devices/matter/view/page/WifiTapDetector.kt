/*
 * Sets up tap handling that highlights the background while pressed and passes the activity to
 * WifiPermissionUtil.openWifi on each completed tap.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectWifiTap(colorBg: MutableState<Color>, activity: Activity) {
    detectTapGestures(
        onPress = { pressWifiColor(colorBg) },
        onTap = wifiTapAction(activity)
    )
}
