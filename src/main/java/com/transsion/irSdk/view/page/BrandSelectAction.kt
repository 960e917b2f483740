/*
 * Handles the choice of a brand row. It goes to the match route for this device type and brand,
 * then sends an analytics event with the category and brand name.
 */
package com.transsion.irSdk.view.page

import android.os.Bundle
import androidx.navigation.NavController
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.LogUtil

internal class BrandSelectAction(
    private val navController: NavController,
    private val deviceType: Int,
) : Function2<String, Int, Unit> {
    override fun invoke(brandName: String, brandId: Int) {
        // An empty name does nothing at all: there is no navigation and no event.
        if (brandName.isNotEmpty()) {
            LogUtil.i("BrandListPage# navigate to brandId:$brandId brandName:$brandName ")
            // The device type, brand id and name are path segments, for example
            // route_match/2/15/Foo.
            navController.navigate("route_match/$deviceType/$brandId/$brandName")

            IRAthenaUtil.TAG.let {
                // No event is sent when mIRInterface is null. The category is the device name
                // looked up by deviceType.
                IRSdkUtil.mIRInterface?.sendAthenaData(
                    "ir_add_choose_brand_cl",
                    Bundle().apply {
                        putString(
                            "wl_category",
                            IRAthenaUtil.mDeviceNameMap.get(deviceType)
                        )
                        putString("wl_brand", brandName)
                    }
                )
            }
        }
    }

}
