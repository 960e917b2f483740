/*
 * Navigation destination that renders MainPage with the NavController it was built with.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

private class MainPageDestination(navController: NavController) {
    private val navController = navController

    @Composable
    operator fun invoke() {
        MainPage(navController = navController)
    }
}
