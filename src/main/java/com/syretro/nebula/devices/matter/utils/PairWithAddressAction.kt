/*
 * Pairs a device over IP through the given controller and reports the result on the continuation
 * via PairCallback.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipDeviceController
import chip.devicecontroller.ChipDeviceControllerException
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class PairWithAddressAction(
    private val continuation: CancellableContinuation<Boolean>,
    private val matterEntity: MatterEntity
) :
    (ChipDeviceController) -> Unit {
    override fun invoke(controller: ChipDeviceController) {
        controller.setCompletionListener(PairCallback(continuation))

        // When invoked as a getChipDeviceController block, mController is already this controller.
        // This call then installs the attestation delegate on it before pairing.
        MatterUtil.getChipDeviceController(
            AttestationDelegateErrorLog,
            SetAttestationDelegateAction
        )
        try {
            // A missing port, discriminator or pin falls back to 5540, 0 or 0.
            controller.pairDeviceWithAddress(
                matterEntity.deviceId,
                matterEntity.ipAddress,
                matterEntity.port ?: 5540,
                matterEntity.discriminator ?: 0,
                matterEntity.setupPinCode ?: 0L,
                null
            )

        } catch (e: ChipDeviceControllerException) {
            LogUtil.e("error:${e.message}")
            continuation.resume(false)
        } catch (t: Throwable) {
            LogUtil.e("error:${t.message}")
            continuation.resume(false)
        }

    }
}
