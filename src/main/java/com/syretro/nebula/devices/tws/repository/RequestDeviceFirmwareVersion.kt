package com.syretro.nebula.devices.tws.repository

import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.obrevo.protocol.spp.spec.DeviceSppTws

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until FirmwareVersionCallback resumes with the version the device reports; cancelling
 * the caller ends the wait. Without an open SPP link to the device the request cannot be sent, and
 * null comes back at once.
 */
suspend fun TwsDeviceManager.requestDeviceFirmwareVersion(macAddress: String): String? =
   suspendCancellableCoroutine { cont ->
      val mTwsDeviceSpp: DeviceSppTws? = mTwsDeviceSppClientMap[macAddress] as DeviceMultiSppTws?
      val sent = mTwsDeviceSpp?.getDeviceFirmwareVersion { version ->
         FirmwareVersionCallback(
            macAddress = macAddress,
            continuation = cont
         ).invoke(version.toString())
      }
      if (sent != true && cont.isActive) cont.resume(null)
}
