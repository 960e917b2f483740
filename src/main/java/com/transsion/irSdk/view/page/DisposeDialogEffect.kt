package com.transsion.irSdk.view.page

import android.app.Dialog
import androidx.compose.runtime.DisposableEffectResult
import com.transsion.irSdk.utils.LogUtil

/**
 * Dispose result of the IR dialog effects: when the dialog's composable leaves the composition,
 * the dialog is dismissed so it does not outlive its page. kind names the effect that made it (1
 * the common dialog, 2 the input dialog) and is kept for logging.
 */
class DisposeDialogEffect(private val dialog: Dialog, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        LogUtil.i("DisposeDialogEffect# dispose kind:$kind showing:${dialog.isShowing}")
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
