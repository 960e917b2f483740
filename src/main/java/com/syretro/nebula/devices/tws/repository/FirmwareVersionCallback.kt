/*
 * Completes a pending firmware-version request: it caches the reported version in the device's
 * info entry, pushes that entry through updateTwsInfoBean, then resumes the suspended caller with
 * the version.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FirmwareVersionCallback(
   private val macAddress: String,
   private val continuation: CancellableContinuation<String?>,
) : (String) -> Unit {
   
   override fun invoke(firmwareVersion: String) {
      LogUtil.i(TwsDeviceManager.TAG + " getDeviceFirmwareVersion 读取到的固件版本: $firmwareVersion")
      // When macAddress has no entry, apply yields null, so updateTwsInfoBean receives null.
      TwsDeviceManager.mTwsDeviceInfoMap[macAddress]?.apply {
         twsFirmwareVersion = firmwareVersion
      }.also {
         TwsDeviceManager.updateTwsInfoBean(macAddress, it)
      }
      // A cancelled or already resumed caller is skipped; later reports still update the cache.
      if (continuation.isActive) {
         LogUtil.i(TwsDeviceManager.TAG + " getDeviceFirmwareVersion resume")
         try {
            continuation.resume(firmwareVersion)
         } catch (e: Exception) {
            LogUtil.e(TwsDeviceManager.TAG + " getDeviceFirmwareVersion error:" + e.message)
         }
      }
   }
}
