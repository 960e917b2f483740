package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.runtime.Composable
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.TopBar

/**
 * 顶部导航, 返回箭头关闭页面
 */
internal class ScanPageTopBar(
    private val activity: Activity,
) {

    /**
     * The back arrow finishes the activity directly instead of popping the navigation back stack.
     */
    @Composable
    operator fun invoke() {
        // Top Bar
        TopBar(
            titleRes = R.string.module_common_scan,
            // White over the scan page's black mask: tinted black, the title and back showed nothing.
            white = true,
            onMenuClicked = {
                activity.finish()
            }
        )
    }

}
