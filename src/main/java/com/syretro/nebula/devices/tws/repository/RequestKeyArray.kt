/*
 * Waits 300 ms, then fetches the device's key array, giving up after 20 seconds; timeouts and
 * exceptions are only logged, never thrown.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

suspend fun TwsDeviceManager.requestKeyArray(macAddress: String) {
   try {
      delay(300)
      withTimeoutOrNull(20000L) {
         getKeyArray(macAddress).also {
            LogUtil.d(TAG + " getKeyArray 执行完成: $it")
         }
      } ?: LogUtil.e(TAG + " getKeyArray timeout")
   } catch (e: Exception) {
      LogUtil.e(TAG + " getKeyArray error: $e")
   }
}
