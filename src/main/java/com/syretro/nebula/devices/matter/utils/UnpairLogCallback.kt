/*
 * Reports unpair results only through the log, at error level for both success and failure.
 * Nothing is passed back to callers.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.UnpairDeviceCallback

internal class UnpairLogCallback :
    UnpairDeviceCallback {
    override fun onError(status: Int, remoteDeviceId: Long) {
        LogUtil.e("matter# unpair onError status:$status remoteDeviceId:$remoteDeviceId")
    }

    override fun onSuccess(remoteDeviceId: Long) {
        LogUtil.e("matter# unpair onSuccess remoteDeviceId:$remoteDeviceId")
    }

}
