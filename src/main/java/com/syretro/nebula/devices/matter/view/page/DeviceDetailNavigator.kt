/*
 * Handles a tap on the device icon by building the "/family/device_detail_activity" route through
 * `Transition$1` with two string extras. One extra is the product id. The other is the device
 * address, made by turning the entity's deviceId into its DID string and then into a MAC address.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.ui.geometry.Offset
import androidx.transition.`Transition$1`
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil

class DeviceDetailNavigator(
    private val pid: String,
    private val entity: MatterEntity,
) : (Offset) -> Unit {
    /**
     * The tap offset is ignored, so every tap sends the same extras.
     */
    override operator fun invoke(item: Offset) {
        `Transition$1`.getInstance()
        `Transition$1`.build("/family/device_detail_activity")
            .withString("bundle_key_device_pid", pid)
            .withString(
                "bundle_key_device_address",
                DidUtil.convertToMacAddress(entity.deviceId.toDidStr())
            )
            .navigation()
    }
}
