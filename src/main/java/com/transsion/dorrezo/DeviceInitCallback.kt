/*
 * Relays the end of function-list loading back to the device; only success calls onDeviceInited,
 * and the start callback does nothing.
 */
package com.transsion.dorrezo

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo

class DeviceInitCallback(private val device: AbNetDevice) : MbbDeviceInfo.GetFunListCallback {
    override fun onGetFunListStart() {}
    override fun onGetFunListFinish(success: Boolean) {
        if (success) {
            device.onDeviceInited()
        }
    }

}
