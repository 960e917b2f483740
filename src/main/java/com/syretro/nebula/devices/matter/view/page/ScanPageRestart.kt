/*
 * Wraps ScanPage for the given NavController in a composable lambda, so callers receive a content
 * block instead of calling it directly.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal fun ScanPageRestart(navController: NavController): @Composable () -> Unit = {
    ScanPage(navController)
}
