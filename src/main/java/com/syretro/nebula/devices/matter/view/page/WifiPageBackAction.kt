/*
 * Back action for the page's top bar: pops the current destination off the navigation back stack.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.navigation.NavController

internal class WifiPageBackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
