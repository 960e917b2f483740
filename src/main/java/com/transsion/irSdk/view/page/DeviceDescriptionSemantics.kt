/*
 * Sets a Compose node's accessibility content description to the device name, as a function object
 * usable wherever a semantics block is expected.
 */
package com.transsion.irSdk.view.page

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.transsion.irSdk.bean.PersonDeviceBean

internal class DeviceDescriptionSemantics(
    private val device: PersonDeviceBean
) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(it: SemanticsPropertyReceiver) {
        it.contentDescription = device.deviceName
    }
}
