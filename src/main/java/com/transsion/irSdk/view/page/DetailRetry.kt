/*
 * Retry content that renders DetailPage again with the same navController and deviceId.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class DetailRetry(private val navController: NavController, private val deviceId: Long) {
    @Composable
    operator fun invoke() {
        DetailPage(navController, deviceId)
    }
}
