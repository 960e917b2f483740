/*
 * Side effect for the loading dialog that sets its message text to 14dp when the message view
 * exists and dismisses the dialog when the effect is disposed. It does not call show itself.
 */
package com.transsion.irSdk.view.config

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.transsion.widgetslib.dialog.OSLoadingDialog

/**
 * Adjusts the loading dialog's message text size.
 */
class LoadingDialogEffect(
    private val dialog: OSLoadingDialog,
    private val context: Context
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        context.resources.getIdentifier(
            "messageTv",
            "id",
            context.packageName
        ).takeIf { it != 0 }?.run {
            dialog.findViewById<TextView>(this)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                14f
            )
        }
        // onDispose runs when the effect leaves the composition or restarts, and the dialog is
        // dismissed at that point.
        return scope.onDispose { dialog.dismiss() }
    }
}
