/*
 * Waits 100 ms, then fetches every battery level for the device; any exception is logged, never
 * rethrown.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.delay

suspend fun TwsDeviceManager.refreshBatteryLevel(macAddress: String) {
   try {
      delay(100)
      getAllBatteryLevel(macAddress)
      LogUtil.d(TAG + " getAllBatteryLevel 执行完成")
   } catch (e: Exception) {
      LogUtil.e(TAG + " getAllBatteryLevel error: $e")
   }
}
