package com.transsion.irSdk.view.config

import android.content.DialogInterface
import androidx.compose.ui.platform.ComposeView
import com.transsion.irSdk.utils.leftLifecycle

/**
 * Runs the callback and releases the compose view's lifecycle when a dialog button is clicked.
 */
class ConfirmClickListener(
    private val confirmCallback: (() -> Unit)?,
    private val composeView: ComposeView?
) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // The callback runs before the lifecycle is left; with a null composeView only the
        // callback runs.
        confirmCallback?.invoke()
        composeView?.let { it.leftLifecycle() }
    }
}
