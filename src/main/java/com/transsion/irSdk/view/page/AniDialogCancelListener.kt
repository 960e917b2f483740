/*
 * Cancel listener for a dialog that only writes a log entry when the dialog is cancelled.
 */
package com.transsion.irSdk.view.page

import android.content.DialogInterface

import com.transsion.irSdk.utils.LogUtil

private object AniDialogCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        LogUtil.i("on cancel")
    }
}
