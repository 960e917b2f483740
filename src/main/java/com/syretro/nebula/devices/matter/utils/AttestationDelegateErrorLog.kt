/*
 * Logs that no controller could be built, as onError for attestation-delegate setup.
 */
package com.syretro.nebula.devices.matter.utils

internal object AttestationDelegateErrorLog :
    () -> Unit {
    override fun invoke() {
        LogUtil.e("getChipDeviceController error")
    }
}
