/*
 * A composable that calls BrandListPage again, passing through the same navigation controller,
 * device type and layout direction.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun BrandListPageRestart(navController: NavController, deviceType: Int, isLtr: Boolean) {
    com.transsion.irSdk.view.page.BrandListPage(navController, deviceType, isLtr)
}
