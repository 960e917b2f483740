package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composable

/**
 * Recomposes the loading dialog with the captured arguments.
 */
class LoadingDialogRecompose(private val show: Boolean, private val contentId: Int) {
    @Composable
     fun invoke() {
        // contentId is forwarded unchanged to LoadingDialog as an Int.
        LoadingDialog(show, contentId)
    }
}
