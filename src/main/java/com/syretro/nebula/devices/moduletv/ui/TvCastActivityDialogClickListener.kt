package com.syretro.nebula.devices.moduletv.ui

import android.content.DialogInterface

/**
 * One listener class serves several dialogs, and classId picks which handler runs.
 */
class TvCastActivityDialogClickListener(val activity: TvCastActivity, val classId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Values 0 to 6 map one to one. Anything else, including negatives, falls through to
        // dialogLambda7.
        when (classId) {
            0 -> TvCastActivity.dialogLambda0(activity, dialogInterface, which)
            1 -> TvCastActivity.dialogLambda1(activity, dialogInterface, which)
            2 -> TvCastActivity.dialogLambda2(activity, dialogInterface, which)
            3 -> TvCastActivity.dialogLambda3(activity, dialogInterface, which)
            4 -> TvCastActivity.dialogLambda4(activity, dialogInterface, which)
            5 -> TvCastActivity.dialogLambda5(activity, dialogInterface, which)
            6 -> TvCastActivity.dialogLambda6(activity, dialogInterface, which)
            else -> TvCastActivity.dialogLambda7(activity, dialogInterface, which)
        }
    }

}
