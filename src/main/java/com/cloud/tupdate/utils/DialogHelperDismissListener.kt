/*
 * Forwards a dialog dismissal to the manager's mUpdateListener, except when type is 0 or 2, where
 * nothing is reported.
 */
package com.cloud.tupdate.utils

import android.content.DialogInterface
import com.cloud.tupdate.UpdateManager

class DialogHelperDismissListener(@JvmField val manager: UpdateManager, @JvmField val type: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (type) {
            0, 2 -> Unit
            else -> manager.mUpdateListener?.onDismiss()
        }
    }
}
