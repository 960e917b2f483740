package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 重组匹配页面
 */
class MatchPageContent(
    private val navController: NavController,
    private val deviceType: Int,
    private val brandId: Int,
    private val brandName: String
) {
    /**
     * Holds the page arguments so that MatchPage can be invoked later as a composable.
     */
    @Composable
    operator fun invoke() {
        MatchPage(navController, deviceType, brandId, brandName)
    }
}
