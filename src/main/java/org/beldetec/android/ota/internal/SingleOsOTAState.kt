/*
 * Ends the flow at initialisation by posting code 200000 with a one-element message array, and
 * ignores device responses and progress.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import router.updateUI

class SingleOsOTAState : UpgradeOTAState() {
    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        upgradeManager.nameDao?.updateUI(
            200000, arrayOf(
                ""
            )
        )
    }

    override fun receiveDeblockingResponse(data: ByteArray) {

    }

    override fun handlerProgress() {

    }
}
