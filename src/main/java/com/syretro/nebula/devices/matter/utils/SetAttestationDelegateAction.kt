/*
 * Block for getChipDeviceController that installs an AttestationDelegate bound to the same
 * controller. Attestation errors then stop commissioning and success continues it.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController

internal object SetAttestationDelegateAction :
    (ChipDeviceController) -> Unit {
    override fun invoke(controller: ChipDeviceController) {
        controller.setDeviceAttestationDelegate(
            300,
            AttestationDelegate(controller)
        )
    }
}
