package com.transsion.irSdk.view.config

import android.content.DialogInterface

/**
 * Runs the cancel callback when the input dialog is cancelled.
 */
class InputCancelListener(private val cancelCallback: (() -> Unit)?) :
    DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        // Unlike CancelDialogListener, no compose view lifecycle is left here.
        cancelCallback?.invoke()
    }
}
