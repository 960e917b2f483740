/*
 * Block for getChipDeviceController that first releases the connected device pointer, then asks
 * the controller to unpair deviceId. Results are only logged by UnpairLogCallback.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController

internal class UnpairAction(private val devicePoint: Long, private val deviceId: Long) :
    (ChipDeviceController) -> Unit {
    override fun invoke(controller: ChipDeviceController) {
        controller.releaseConnectedDevicePointer(devicePoint)

        controller.unpairDeviceCallback(
            deviceId,
            UnpairLogCallback()
        )
    }
}
