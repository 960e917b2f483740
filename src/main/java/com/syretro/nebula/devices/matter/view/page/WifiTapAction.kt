/*
 * Builds a tap handler that passes the activity to WifiPermissionUtil.openWifi on each tap and
 * ignores the tap position.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionUtil

internal fun wifiTapAction(activity: Activity): (Offset) -> Unit {
    return {
        WifiPermissionUtil.openWifi(activity)
    }
}
