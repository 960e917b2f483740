package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * Leaving the scan page: undoes the edge-to-edge dark bars of ScanPageResumeAction, back to the
 * light bars with dark icons of the other pages.
 */
internal fun scanPageExit(activity: Activity, view: View) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    activity.window.statusBarColor = BaseColor.whiteBg.toArgb()
    activity.window.navigationBarColor = BaseColor.whiteBg.toArgb()
    WindowCompat.getInsetsController(activity.window, view).apply {
        isAppearanceLightStatusBars = true
        isAppearanceLightNavigationBars = true
    }
}
