package com.transsion.irSdk.view.config

import android.content.DialogInterface
import androidx.compose.ui.platform.ComposeView
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.leftLifecycle

/**
 * Runs the cancel callback and releases the compose view's lifecycle when the dialog is cancelled.
 */
class CancelDialogListener(
    private val cancelCallback: (() -> Unit)?,
    private val composeView: ComposeView?
) :
    DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface?) {
        LogUtil.i("on cancel")
        // Same order as the click listener: callback first, then the compose view leaves its
        // lifecycle; a null skips its step.
        cancelCallback?.invoke()
        composeView?.let { it.leftLifecycle() }
    }
}
