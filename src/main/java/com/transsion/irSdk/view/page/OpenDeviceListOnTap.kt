/*
 * Makes the add button's tap handler, which opens the device type list and reports an analytics
 * event, unless ClickUtil flags the tap as a repeated fast click.
 */
package com.transsion.irSdk.view.page

import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavController
import com.transsion.irSdk.utils.ClickUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.LogUtil

internal fun openDeviceListOnTap(
    navController: NavController,
): (Offset) -> Unit = {
    LogUtil.i("main add onTap")
    if (!ClickUtil.isFastClick("main add onTap")) {
        navController.navigate("route_device_list")
        // The event is only sent when IRSdkUtil.mIRInterface is set; navigation happens either
        // way.
        IRSdkUtil.mIRInterface?.sendAthenaData("ir_add_cl", null)
    }
}
