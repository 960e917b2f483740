/*
 * Builds the DisposableEffect body for a PromptDialog: nothing runs on entry, and the returned
 * AniDialogDispose dismisses that dialog once the effect is disposed.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.transsion.widgetslib.dialog.PromptDialog

private class AniDialogEffect(
    private val dialog: PromptDialog
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return AniDialogDispose(dialog)
    }
}
