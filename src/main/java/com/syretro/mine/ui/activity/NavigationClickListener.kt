package com.syretro.mine.ui.activity

import android.app.Activity
import android.view.View

/**
 * Toolbar navigation click of the watch's month (`$id` 28) and week (`$id` 29) pickers: closes
 * the picker without a result.
 */
class NavigationClickListener(val activity: Activity, val `$id`: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (`$id`) {
            28, 29 -> activity.finish()
        }
    }
}
