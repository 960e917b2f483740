/*
 * Suspends the calling coroutine for 10000 ms, then calls BleUtil.startScan().
 */
package com.syretro.nebula.devices.tws.back

import com.syretro.nebula.devices.tws.util.BleUtil
import kotlinx.coroutines.delay

private suspend fun scanAfterDelay() {
    delay(10000L)
    BleUtil.startScan()
}
