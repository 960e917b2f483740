/*
 * Forwards a dialog show event to the manager's mUpdateListener, except when type is 0 or 2, where
 * nothing is reported.
 */
package com.cloud.tupdate.utils

import android.content.DialogInterface
import com.cloud.tupdate.UpdateManager

class DialogHelperShowListener(@JvmField val manager: UpdateManager, @JvmField val type: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        when (type) {
            0, 2 -> Unit
            else -> manager.mUpdateListener?.onShow()
        }
    }
}
