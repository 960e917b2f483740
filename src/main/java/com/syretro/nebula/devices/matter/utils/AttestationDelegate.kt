package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.AttestationInfo
import chip.devicecontroller.ChipDeviceController
import chip.devicecontroller.DeviceAttestationDelegate
import com.syretro.nebula.compose_base.utils.GlobalValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * On an attestation error, tells the controller not to continue commissioning. Error code 0 tells
 * the controller to continue commissioning.
 */
internal class AttestationDelegate(private val controller: ChipDeviceController) : DeviceAttestationDelegate {
    override fun onDeviceAttestationCompleted(
        devicePtr: Long,
        attestationInfo: AttestationInfo,
        errorCode: Int
    ) {
        LogUtil.e("pair# Device attestation errorCode: $errorCode, ")
        if (errorCode != 0) {
            // Commissioning stops when attestation reports an error
            CoroutineScope(GlobalValue.mDispatcher).launch {
                controller.continueCommissioning(devicePtr, false)
            }
        } else {
            CoroutineScope(GlobalValue.mDispatcher).launch {
                controller.continueCommissioning(devicePtr, true)
            }
        }
    }
}
