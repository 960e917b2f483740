/*
 * Drives both firmware-upgrade helpers with no earbuds present and checks that each one fails,
 * then releases what it set up. The BES path keeps a per-MAC task in a map, which the test polls
 * for status and configuration. The JieLi path reports through its progress and result callbacks
 * on the main looper.
 */
package com.syretro.nebula.devices.tws.device

import android.os.Looper
import com.syretro.nebula.devices.tws.TwsPages
import com.transsion.besotaaar.bes.sdk.utils.DeviceProtocol
import com.transsion.besotaaar.bes.sdk.utils.OTAStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Upgrading the earbuds' firmware (BES over SPP, JieLi) reaches the vendor SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TwsOtaUpgradeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Writes 64 bytes, 0 to 63 in order, under the app's external files directory each time a test
     * instance is created.
     */
    private val firmware = File(app.getExternalFilesDir("ota"), "buds.bin").apply { writeBytes(ByteArray(64) { it.toByte() }) }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun besUpgradeSetsUpAnSppServiceThatFailsWithoutEarbudsAndStopRemovesIt() {
        var result: Boolean? = null
        TwsOtaHelper.startOtaUpgrade(app, firmware.path, TwsPages.MAC, TwsPages.PID, "1.0", "1.1", {}, { result = it })
        val deadline = System.currentTimeMillis() + 30_000
        // The failure may come from other threads, so the loop advances the main looper 50 ms at a
        // time and sleeps 20 ms of real time until the status is failed or 30 seconds pass.
        while (TwsOtaHelper.mOTATaskMap[TwsPages.MAC]?.mOTAStatus != OTAStatus.STATUS_FAILED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val service = TwsOtaHelper.mOTATaskMap[TwsPages.MAC]!!
        assertEquals(OTAStatus.STATUS_FAILED, service.mOTAStatus)
        assertEquals(DeviceProtocol.PROTOCOL_SPP, service.mConfig.deviceProtocol)
        // user flag 0 over SPP: 30 ms between packets, each acknowledged
        assertEquals(30L, service.sppSendDataDelay)
        assertEquals(true, service.sendPackageWithAck)
        // The failure never reaches the result callback, which stays null.
        assertNull(result)
        // Stopping removes the MAC's entry from the map and marks the task the test still holds as
        // canceled.
        TwsOtaHelper.stopOtaUpgrade(TwsPages.MAC)
        assertFalse(TwsOtaHelper.mOTATaskMap.containsKey(TwsPages.MAC))
        assertEquals(OTAStatus.STATUS_CANCELED, service.mOTAStatus)
    }

    @Test
    fun jieLiUpgradeReportsFailureWithoutEarbudsAndReleasesItsManager() {
        val progress = mutableListOf<Int>()
        var result: Boolean? = null
        TwsJL02OtaHelper.startUpdate(app, TwsPages.MAC, firmware.path, { progress += it }, { result = it })
        shadowOf(Looper.getMainLooper()).idle()
        // After one idle, the helper has reported a single progress value of 0 and a false result,
        // and has cleared its manager.
        assertEquals(listOf(0), progress)
        assertEquals(false, result)
        assertNull(TwsJL02OtaHelper.mjlOtaManager)
    }
}
