/*
 * Function object that returns a new UpgradePacketBuilder bound to the same manager on every call.
 */
package org.beldetec.android.ota.internal

import ota.upgrade.UpgradePacketBuilder

internal class TempDataHolderFactory(
    private val upgradeManager: UpgradeManager
) : () -> UpgradePacketBuilder {
    override fun invoke(): UpgradePacketBuilder {
        return UpgradePacketBuilder(upgradeManager)
    }

}
