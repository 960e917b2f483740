/*
 * Builds the app's Compose navigation graph and keeps its controller in a top-level variable so
 * that code outside composition can navigate. NavHostConfig registers seven string routes and
 * starts at "route_main". Every route except the main one slides in and out horizontally, mirrored
 * for right-to-left layouts. Route arguments are typed path segments that are read back from the
 * back stack entry and passed straight into each page, with fallback values when no bundle is
 * present. navToRemote reads the shared controller, so it has an effect only after NavHostConfig
 * has composed at least once.
 */
@file:OptIn(ExperimentalAnimationApi::class)

package com.transsion.irSdk.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.transsion.irSdk.view.page.BrandListPage
import com.transsion.irSdk.view.page.DetailPage
import com.transsion.irSdk.view.page.DeviceListPage
import com.transsion.irSdk.view.page.MainPage
import com.transsion.irSdk.view.page.MatchPage
import com.transsion.irSdk.view.page.MorePage
import com.transsion.irSdk.view.page.RemotePage

/**
 * NavHostConfig sets this and navToRemote reads it. It stays null until the graph is first
 * composed, and the safe calls silently skip any navigation requested before then.
 */
var mNavController: NavHostController? = null

@Composable
fun NavHostConfig() {
    val navController: NavHostController = rememberNavController()
    // Reassigned on each recomposition, and rememberNavController keeps the same
    // controller, so the stored reference stays current.
    mNavController = navController
    // Read on each composition and captured by every transition lambda below. With a screen 1080
    // px wide, an entering page starts at x = 1080 in a left-to-right layout and at x = -1080 in a
    // right-to-left one.
    val isAppLtr = (LocalLayoutDirection.current == LayoutDirection.Ltr)
    NavHost(
        navController = navController,
        startDestination = "route_main",
        modifier = Modifier.fillMaxSize()
    ) {
        // The start destination declares no enter or exit transitions of its own, unlike every
        // other route in the graph.
        composable("route_main") {
            MainPage(navController)
        }
        // The exit slide moves toward the same edge the enter slide starts from, using the full
        // width as the offset.
        composable("route_device_list", enterTransition = {
            slideInHorizontally(initialOffsetX = {
                if (isAppLtr) it else -it
            })
        }, exitTransition = {
            slideOutHorizontally(targetOffsetX = {
                if (isAppLtr) it else -it
            })
        }) {
            DeviceListPage(navController)
        }
        composable(
            "route_brand_list/{deviceType}", arguments = listOf(
                navArgument("deviceType") { type = NavType.IntType })
            , enterTransition = {
                slideInHorizontally(initialOffsetX = {
                    if (isAppLtr) it else -it
                })
            }, exitTransition = {
                slideOutHorizontally(targetOffsetX = {
                    if (isAppLtr) it else -it
                })
            }) { navBackStackEntry ->
            val deviceType = navBackStackEntry.arguments?.getInt("deviceType") ?: -1
            BrandListPage(navController, deviceType, isAppLtr)
        }
        composable(
            "route_match/{deviceType}/{brandId}/{brandName}", arguments = listOf(
                navArgument("deviceType") { type = NavType.IntType },
                navArgument("brandId") { type = NavType.IntType },
                navArgument("brandName") { type = NavType.StringType })
            , enterTransition = {
                slideInHorizontally(initialOffsetX = {
                    if (isAppLtr) it else -it
                })
            }, exitTransition = {
                slideOutHorizontally(targetOffsetX = {
                    if (isAppLtr) it else -it
                })
            }) { navBackStackEntry ->
            val deviceType = navBackStackEntry.arguments?.getInt("deviceType") ?: -1
            val brandId = navBackStackEntry.arguments?.getInt("brandId") ?: -1
            // The brand name travels as a plain string path segment; an empty string is used only
            // when the arguments bundle is absent.
            val brandName = navBackStackEntry.arguments?.getString("brandName") ?: ""
            MatchPage(navController, deviceType, brandId, brandName)
        }
        composable(
            "route_remote/{deviceId}/{fromMatch}", arguments = listOf(
                navArgument("deviceId") { type = NavType.LongType },
                navArgument("fromMatch") { type = NavType.BoolType })
            , enterTransition = {
                slideInHorizontally(initialOffsetX = {
                    if (isAppLtr) it else -it
                })
            }, exitTransition = {
                slideOutHorizontally(targetOffsetX = {
                    if (isAppLtr) it else -it
                })
            }) { navBackStackEntry ->
            val deviceId = navBackStackEntry.arguments?.getLong("deviceId") ?: 0L
            // navToRemote always builds this route with false in this slot.
            val fromMatch = navBackStackEntry.arguments?.getBoolean("fromMatch") ?: false
            RemotePage(navController, deviceId, fromMatch)
        }
        composable(
            "route_detail/{deviceId}", arguments = listOf(
                navArgument("deviceId") { type = NavType.LongType }
            )
            , enterTransition = {
                slideInHorizontally(initialOffsetX = {
                    if (isAppLtr) it else -it
                })
            }, exitTransition = {
                slideOutHorizontally(targetOffsetX = {
                    if (isAppLtr) it else -it
                })
            }) { navBackStackEntry ->
            val deviceId = navBackStackEntry.arguments?.getLong("deviceId") ?: 0L
            DetailPage(navController, deviceId)
        }
        composable("route_more", enterTransition = {
            slideInHorizontally(initialOffsetX = {
                if (isAppLtr) it else -it
            })
        }, exitTransition = {
            slideOutHorizontally(targetOffsetX = {
                if (isAppLtr) it else -it
            })
        }) {
            MorePage(navController)
        }
    }
}

/**
 * Picks the destination from type. A positive type such as 3 opens "route_brand_list/3" and
 * ignores id. A zero or negative type with id 42 opens "route_remote/42/false". Each built string
 * must fit a pattern registered in NavHostConfig.
 */
fun navToRemote(type: Int, id: Long) {
    if (type > 0) {
        mNavController?.navigate("route_brand_list/$type")
    } else {
        mNavController?.navigate("route_remote/$id/false")
    }
}
