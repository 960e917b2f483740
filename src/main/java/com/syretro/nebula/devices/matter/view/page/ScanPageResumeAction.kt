/*
 * Resume handler that starts the page's init work in a coroutine and makes the window draw edge to
 * edge behind transparent bars with light icons. It then sets the shared target height state to
 * 227 dp.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel
import com.syretro.nebula.librarybase.utils.PhoneUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScanPageResumeAction(
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val view: View,
    private val viewModel: ScanViewModel,
    private val targetValue: MutableState<Dp>,
) : () -> Unit {
    override fun invoke() {
        LogUtil.i("LifecycleEffect onResume")

        // ScanPageInit runs in the launched coroutine, so the window setup below does not wait for
        // it.
        scope.launch {
            ScanPageInit(viewModel)
        }
        // A ClassCastException here is only logged, so the targetValue update after this block
        // still runs.
        try {
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            activity.window.statusBarColor = Color.Transparent.toArgb()
            // With gesture navigation the navigation bar is transparent like the status bar; with
            // button navigation it stays black.
            activity.window.navigationBarColor =
                if (PhoneUtils.isGestureNavigationEnabled(activity)) Color.Transparent.toArgb() else Color.Black.toArgb()

            WindowCompat.getInsetsController(activity.window, view)
                .isAppearanceLightStatusBars = false
            WindowCompat.getInsetsController(activity.window, view)
                .isAppearanceLightNavigationBars = false
        } catch (e: ClassCastException) {
            LogUtil.e("error:${e.message}")
        }
        targetValue.value = 227.dp
    }
}
