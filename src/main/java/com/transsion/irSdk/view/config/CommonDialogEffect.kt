package com.transsion.irSdk.view.config

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.transsion.irSdk.view.page.DisposeDialogEffect
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Disposable effect of the common dialog; hands the dialog to the dispose handler.
 */
class CommonDialogEffect(private val dialog: PromptDialog) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // This effect never calls show(); it only passes the dialog to the dispose result it
        // returns.
        return DisposeDialogEffect(dialog, 1)
    }
}
