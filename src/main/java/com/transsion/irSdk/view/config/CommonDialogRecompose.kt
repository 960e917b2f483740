/*
 * Stores one set of common-dialog arguments and passes them unchanged to CommonDialog on each
 * invoke, so the call can be handed around and rerun as a single composable.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Recomposes the common dialog with the captured arguments.
 */
class CommonDialogRecompose(
    private val show: Boolean,
    private val title: String,
    private val content: String,
    private val widget: (@Composable () -> Unit)?,
    private val confirm: String,
    private val confirmColor: Color,
    private val cancel: String,
    private val confirmCallback: (() -> Unit)?,
    private val cancelCallback: (() -> Unit)?
) {

    @Composable
     fun invoke() {
        // Arguments are positional, and title, content, confirm and cancel are all Strings, so a
        // misordering still compiles but swaps the shown text.
        CommonDialog(
            show,
            title,
            content,
            widget,
            confirm,
            confirmColor,
            cancel,
            confirmCallback,
            cancelCallback
        )
    }
}
