/*
 * Shows the top bar with the pairing title; its back action pops the navigation back stack.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.TopBar

/**
 * 页面顶部导航栏
 */
@Composable
fun InputCodeTopBar(navController: NavController) {
    TopBar(
        R.string.matter_input_pair
    ) { navController.popBackStack() }
}
