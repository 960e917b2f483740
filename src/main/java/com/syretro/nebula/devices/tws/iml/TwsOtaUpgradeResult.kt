/*
 * Builds a device id from pid and address, then uploads the OTA result; the repository still
 * receives the original, possibly null, pid.
 */
package com.syretro.nebula.devices.tws.iml

import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.librarybase.utils.DidUtil

suspend fun TwsDeviceSpiIml.uploadOtaUpgradeResult(
    pid: String?,
    deviceAddress: String,
    curVer: String,
) {
    val deviceId = DidUtil.creatDid(pid ?: "", deviceAddress)
    TwsRepository.uploadOtaUpgradeResult(pid, deviceId, curVer)
}
