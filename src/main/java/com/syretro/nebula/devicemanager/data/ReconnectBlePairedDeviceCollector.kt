/*
 * A flow collector that passes each received paired device, together with the needWait flag set at
 * construction, to core.connectBlePairedDevice, so collecting a device flow drives reconnection.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil

import kotlinx.coroutines.flow.FlowCollector

class ReconnectBlePairedDeviceCollector(
    private val core: DeviceManagerBusinessCore,
    private val needWait: Boolean
) : FlowCollector<PairedDevice> {
    override suspend fun emit(value: PairedDevice) {
        LogUtil.d("${core.TAG} connectBlePairedDevice:$value")
        core.connectBlePairedDevice(needWait, value)
    }
}
