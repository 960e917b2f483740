/*
 * Builds the navigation graph that links a scan page, a code input page, a Wi-Fi page and a device
 * page, all sharing one controller so each page can move to the others. The start route defaults
 * to the scan page, and the layout direction decides which edge pages slide from.
 */
package com.syretro.nebula.devices.matter.view

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.syretro.nebula.devices.matter.view.page.DevicePage
import com.syretro.nebula.devices.matter.view.page.InputCodePage
import com.syretro.nebula.devices.matter.view.page.ScanPage
import com.syretro.nebula.devices.matter.view.page.WifiPage
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

@Composable
fun NavHostConfig(
    startDestination: String = "route_scan",
    matterEntity: MatterEntity? = null,
    pid: String? = null
) {
    // Remembered across recompositions, so the back stack survives redraws.
    val navController = rememberNavController()
    // Read once here and captured by every transition lambda and passed to two pages.
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr

    NavHost(navController, startDestination, Modifier.fillMaxSize()) {
        // Declares no transitions of its own, unlike the other three routes.
        composable("route_scan") {
            ScanPage(navController)
        }
        composable(
            route = "route_input_code",
            enterTransition = { slideInHorizontally(initialOffsetX = { if (isLtr) it  else  -it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { if (isLtr) it  else  -it }) },
        ) {
            InputCodePage(
                navController,
                isLtr
            )
        }
        composable(
            route = "route_wifi",
            enterTransition = { slideInHorizontally(initialOffsetX = { if (isLtr) it  else  -it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX  = { if (isLtr) it  else  -it }) },
        ) {
            WifiPage(navController, isLtr)
        }
        composable(
            route = "route_device",
            enterTransition = { slideInHorizontally(initialOffsetX = { if (isLtr) it  else  -it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX  = { if (isLtr) it  else  -it }) },
        ) {
            // When either argument is null, this destination renders nothing.
            if (matterEntity != null && pid != null)
                DevicePage(matterEntity = matterEntity, pid = pid)
        }
    }
}
