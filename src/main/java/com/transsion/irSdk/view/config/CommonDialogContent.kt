package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

/**
 * Composable content shown inside the common dialog's compose view.
 */
class CommonDialogContent(private val content: @Composable () -> Unit) {
    /**
     * Calls the wrapped content each time this composable is invoked.
     */
    @Composable
     fun invoke() = content()
}
