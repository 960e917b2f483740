package com.syretro.nebula.devices.moduletv.ui

import android.view.View

class TvCastActivityClickListener(val activity: TvCastActivity, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // classId 0 goes to clickLambda0, 1 to clickLambda1, and any other value to clickLambda2.
        if (classId != 0) {
            if (classId != 1) {
                TvCastActivity.clickLambda2(activity, view)
            } else {
                TvCastActivity.clickLambda1(activity, view)
            }
        } else {
            TvCastActivity.clickLambda0(activity, view)
        }
    }

}
