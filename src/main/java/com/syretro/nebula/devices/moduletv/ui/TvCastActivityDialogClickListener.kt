/*
 * Routes a dialog button press to one of TvCastActivity's static dismiss handlers, chosen by the
 * classId fixed at construction, and passes the dialog and the pressed button index through
 * untouched.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.content.DialogInterface

/**
 * One instance serves one handler, so each dialog needs a listener built with its own classId, and
 * the activity reference is held for as long as the listener lives.
 */
class TvCastActivityDialogClickListener(val activity: TvCastActivity, val classId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Values 0 to 6 map one to one. Anything else, including negatives, falls through to
        // onDismissClick7.
        when (classId) {
            0 -> TvCastActivity.onDismissClick0(activity, dialogInterface, which)
            1 -> TvCastActivity.onDismissClick1(activity, dialogInterface, which)
            2 -> TvCastActivity.onDismissClick2(activity, dialogInterface, which)
            3 -> TvCastActivity.onDismissClick3(activity, dialogInterface, which)
            4 -> TvCastActivity.onDismissClick4(activity, dialogInterface, which)
            5 -> TvCastActivity.onDismissClick5(activity, dialogInterface, which)
            6 -> TvCastActivity.onDismissClick6(activity, dialogInterface, which)
            else -> TvCastActivity.onDismissClick7(activity, dialogInterface, which)
        }
    }

}
