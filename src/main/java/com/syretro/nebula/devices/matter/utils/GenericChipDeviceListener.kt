package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController

/**
 * Completion listener whose callbacks all do nothing, so a subclass overrides only the events it
 * needs (see PairCallback).
 */
open class GenericChipDeviceListener : ChipDeviceController.CompletionListener {
    override fun onConnectDeviceComplete() {}

    override fun onStatusUpdate(status: Int) {}

    override fun onPairingComplete(code: Int) {}

    override fun onPairingDeleted(code: Int) {}

    override fun onCommissioningComplete(nodeId: Long, errorCode: Int) {}

    override fun onNotifyChipConnectionClosed() {}

    override fun onCloseBleComplete() {}

    override fun onError(error: Throwable) {}

    override fun onOpCSRGenerationComplete(csr: ByteArray) {}
}
