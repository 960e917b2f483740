/*
 * Opens the device page for a paired device under the given name, then dismisses the dialog if one
 * was passed.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import com.syretro.nebula.device.base.PairedDevice

internal suspend fun goToDevicePageAndDismiss(
    fragment: FamilyMainFragment,
    connectDevice: PairedDevice,
    deviceName: String,
    dialog: DialogInterface?
) {
    fragment.go2DevicePage(connectDevice, true, deviceName)
    dialog?.dismiss()
}
