/*
 * Waits 200 ms, then requests every function value of the device, abandoning the request after 20
 * seconds. A timeout or exception is only logged, so callers never see a failure.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

suspend fun requestAllFunctionValue(macAddress: String) {
   try {
      delay(200)
      withTimeoutOrNull(20000L) {
         TwsDeviceManager.getAllFunctionValue(macAddress).also {
            LogUtil.d(TwsDeviceManager.TAG + " getAllFunctionValue 执行完成: $it")
         }
      } ?: LogUtil.e(TwsDeviceManager.TAG + " getAllFunctionValue timeout")
   } catch (e: Exception) {
      LogUtil.e(TwsDeviceManager.TAG + " getAllFunctionValue error: $e")
   }
}
