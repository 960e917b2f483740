/*
 * Runs only when building a controller fails, so the pending pairing by address resolves to false.
 */
package com.syretro.nebula.devices.matter.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PairWithAddressFailure(private val continuation: CancellableContinuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        LogUtil.e("getChipDeviceController error")
        continuation.resume(false)
    }

}
