/*
 * Runs when no controller could be built for unpairing, and only logs.
 */
package com.syretro.nebula.devices.matter.utils

internal object UnpairErrorLog :
    () -> Unit {
    override fun invoke() {

        LogUtil.e("getChipDeviceController error")
    }

}
