/*
 * Dismisses the held PromptDialog when its DisposableEffect is disposed, so the dialog ends with
 * that effect.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.DisposableEffectResult

import com.transsion.widgetslib.dialog.PromptDialog

internal class AniDialogDispose(
    private val dialog: PromptDialog
) : DisposableEffectResult {
    override fun dispose() {
        dialog.dismiss()
    }
}
