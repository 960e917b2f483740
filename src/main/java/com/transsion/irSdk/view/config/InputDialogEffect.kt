/*
 * Side effect for the input dialog that shows the dialog, restyles its title and both buttons, and
 * attaches the cancel callback. It then returns the disposal result built from the same dialog.
 * Every view tweak runs after show and is skipped quietly when its view is missing.
 */
package com.transsion.irSdk.view.config

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.toArgb
import com.transsion.irSdk.view.page.DisposeDialogEffect
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Shows the input dialog and adjusts its title and button styles.
 */
class InputDialogEffect(
    private val dialog: PromptDialog,
    private val context: Context,
    private val cancelCallback: (() -> Unit)?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        dialog.show()

        // getIdentifier returns 0 when the current package has no id named text_title, and takeIf
        // then skips the title lookup entirely.
        context.resources.getIdentifier(
            "text_title",
            "id",
            context.packageName
        ).takeIf { it != 0 }?.run {
            dialog.findViewById<TextView>(this)?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                18f
            )
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(BaseColor.bluePrimary.toArgb())
        }

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }


        // Replaces any earlier cancel listener, so a cancel only runs cancelCallback, which may be
        // null.
        dialog.setOnCancelListener(InputCancelListener(cancelCallback))

        return DisposeDialogEffect(dialog, 2)
    }
}
