/*
 * Click handler that pops the top NavController back-stack entry when invoked.
 */
package com.transsion.irSdk.view.page

import androidx.navigation.NavController

internal class NavigateBackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
