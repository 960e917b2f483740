/*
 * Opens a pairing window on the device once its connected pointer arrives, using the controller
 * this callback was built with and a fresh EmptyAttestationDelegate. On a connection failure, the
 * callback only logs and no window is opened.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController
import chip.devicecontroller.GetConnectedDeviceCallbackJni

class OpenPairingWindowCallback(
    private val controller: ChipDeviceController,
) :
    GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback {
    override fun onConnectionFailure(nodeId: Long, error: Exception) {
        LogUtil.i("onConnectionFailure nodeId:$nodeId  error:$error")
    }

    override fun onDeviceConnected(devicePointer: Long) {
        LogUtil.i("onDeviceConnected:devicePointer:$devicePointer")

        val delegate = EmptyAttestationDelegate()

        controller.openPairingWindowCallback(
            devicePointer,
            300,
            delegate
        )
    }
}
