/*
 * Delegates to TwsDataUtil.updateTwsFun for this device, passing false and null.
 */
package com.syretro.nebula.devices.tws.util

internal suspend fun syncTwsFunctions(deviceAddress: String, pid: String) =
    TwsDataUtil.updateTwsFun(deviceAddress, pid, false, null)
