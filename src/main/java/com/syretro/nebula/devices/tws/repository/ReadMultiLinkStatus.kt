/*
 * Suspends while the SPP client reports multi-link status, returning its nullable result.
 */
package com.syretro.nebula.devices.tws.repository

import com.obrevo.protocol.spp.spec.DeviceMultiSppTws

internal suspend fun readMultiLinkStatus(mTwsDeviceSpp: DeviceMultiSppTws): Boolean? {
   return mTwsDeviceSpp.getMultiLinkStatus()
}
