package com.syretro.nebula.devices.moduletv.model

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.device.SybenexDevice
import kotlinx.parcelize.Parcelize

/**
 * A TV found by the Lelink browse: the did is the TV's name, extraString the text shown for it,
 * and leDeviceInfo the SDK's receiver info that casting connects to.
 */
@Parcelize
class LeBoScanDeviceInfo(
    override var did: String,
    override var pid: String,
    override var deviceName: String,
    val wirelessType: Int,
    override var extraString: String,
    val leDeviceInfo: LelinkServiceInfo?
) : SybenexDevice.IScannedDeviceInfo
