package com.transsion.irSdk.view.config

import android.content.Context

/**
 * Context and callbacks used by the input dialog's buttons.
 */
class InputDialogHandlers(
    val context: Context,
    val confirmCallback: (str: String) -> Unit,
    val cancelCallback: () -> Unit,
)
