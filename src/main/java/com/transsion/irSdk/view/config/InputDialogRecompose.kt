/*
 * Stores one set of input-dialog arguments and replays them into InputDialog on each invoke, so
 * the call can be passed around as a composable function.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

/**
 * Recomposes the input dialog with the captured arguments.
 */
class InputDialogRecompose(
    private val show: Boolean,
    private val title: String,
    private val content: String,
    private val inputMax: Int,
    private val confirm: String,
    private val cancel: String,
    private val confirmCallback: ((str: String) -> Unit)?,
    private val cancelCallback: (() -> Unit)?
) {
    @Composable
     fun invoke() {
        // Title, content, confirm and cancel are all Strings passed by position, so the order must
        // match InputDialog.
        InputDialog(
            show,
            title,
            content,
            inputMax,
            confirm,
            cancel,
            confirmCallback,
            cancelCallback
        )
    }
}
