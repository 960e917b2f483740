/*
 * Navigation callback that opens route_detail/<deviceId>, for example route_detail/7 for id 7,
 * unless ClickUtil reports a fast repeated click.
 */
package com.transsion.irSdk.view.page

import androidx.navigation.NavController
import com.transsion.irSdk.utils.ClickUtil

class RemotePageNavigate(
    private val navController: NavController,
    private val deviceId: Long
): () -> Unit {
    override fun invoke() {
        if (!ClickUtil.isFastClick()) {
            navController.navigate("route_detail/$deviceId")
        }
    }
}
