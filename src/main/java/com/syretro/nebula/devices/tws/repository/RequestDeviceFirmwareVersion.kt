package com.syretro.nebula.devices.tws.repository

import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.obrevo.protocol.spp.spec.DeviceSppTws

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until FirmwareVersionCallback resumes with the version the device reports; cancelling
 * the caller ends the wait.
 */
suspend fun TwsDeviceManager.requestDeviceFirmwareVersion(macAddress: String): String =
   suspendCancellableCoroutine { cont ->
      val mTwsDeviceSpp: DeviceSppTws? = mTwsDeviceSppClientMap[macAddress] as DeviceMultiSppTws?
      mTwsDeviceSpp?.getDeviceFirmwareVersion(
         FirmwareVersionCallback(
            macAddress = macAddress,
            continuation = cont
         )
      )
}
