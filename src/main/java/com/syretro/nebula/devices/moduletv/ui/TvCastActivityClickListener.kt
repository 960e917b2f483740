package com.syretro.nebula.devices.moduletv.ui

import android.view.View

class TvCastActivityClickListener(val activity: TvCastActivity, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // classId 0 goes to onNavigationClick, 1 to onRetryClick, and any other value to onCurrentTabClick.
        if (classId != 0) {
            if (classId != 1) {
                TvCastActivity.onCurrentTabClick(activity, view)
            } else {
                TvCastActivity.onRetryClick(activity, view)
            }
        } else {
            TvCastActivity.onNavigationClick(activity, view)
        }
    }

}
