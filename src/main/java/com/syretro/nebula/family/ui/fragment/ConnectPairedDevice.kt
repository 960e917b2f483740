/*
 * Passes a paired device's id to the fragment's device manager for connection, returning silently
 * when no manager is set.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.device.base.PairedDevice

internal suspend fun connectPairedDevice(
    fragment: FamilyMainFragment,
    connectDevice: PairedDevice
) {
    val manager = fragment.mDeviceManagerSpi ?: return
    manager.connectNeedScanPairedDevice(connectDevice.mDid)
}
