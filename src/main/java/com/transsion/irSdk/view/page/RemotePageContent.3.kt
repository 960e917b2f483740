package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 遥控器 总入口
 * 源码：[RemotePage]
 */
internal class RemotePageContent(
    private val navController: NavController,
    private val deviceId: Long,
    private val fromMatch: Boolean,
) {
    /**
     * Forwards the constructor arguments unchanged, so invoking this object renders the remote
     * screen.
     */
    @Composable
    operator fun invoke() {
        RemotePage(
            navController = navController,
            deviceId = deviceId,
            fromMatch = fromMatch
        )
    }
}
