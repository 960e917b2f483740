/*
 * Block for getChipDeviceController that requests the connected device pointer for deviceId. It
 * hands the answer to OpenPairingWindowCallback.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController

internal class OpenPairingWindowAction(private val deviceId: Long) :
    (ChipDeviceController) -> Unit {
    override fun invoke(controller: ChipDeviceController) {
        controller.getConnectedDevicePointer(
            deviceId,
            OpenPairingWindowCallback(controller)
        )
    }
}
