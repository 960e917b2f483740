/*
 * When the state asks for the Wi-Fi step, clears the flag first so the step is handled once, then
 * navigates to route_wifi and runs the scan page exit.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.view.View
import androidx.navigation.NavController
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel

internal suspend fun handleWifiLaunch(
    viewModel: ScanViewModel,
    navController: NavController,
    activity: Activity,
    view: View
) {
    if (viewModel.mState.launchWifi) {
        viewModel.mState.launchWifi = false
        navController.navigate("route_wifi")
        scanPageExit(activity, view)
    }
}
