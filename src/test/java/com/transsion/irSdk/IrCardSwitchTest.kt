package com.transsion.irSdk

import android.content.pm.PackageManager
import android.os.Looper
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.irSdk.utils.IRUtil
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 9.4 from its start: the switch of a remote's IoT card (its control id "sybenex-<id>") sends
 * the remote's power key through the IR module's device-info SPI.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class])
class IrCardSwitchTest {

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    @Test
    fun cardSwitchSendsThePowerKey() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        synchronized(RecordingConsumerIrManager.FRAMES) {
            RecordingConsumerIrManager.FRAMES.clear()
            RecordingConsumerIrManager.FREQUENCIES.clear()
        }
        DbUtils.getDb().irDao()!!.insertIR(IREntity(44L, 2, 15, "Hall TV", IRActivityTest.tvCodes(), ""))

        runBlocking { IotCardUtil.irSwitchClick("sybenex-44") }
        var sent = false
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            sent = synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.isNotEmpty() }
            if (sent) break
            Thread.sleep(20)
        }
        assertTrue("the card switch sent no IR frame", sent)
        assertEquals(38000, RecordingConsumerIrManager.FREQUENCIES[0])
        assertArrayEquals(intArrayOf(9000, 4500, 560, 560), RecordingConsumerIrManager.FRAMES[0])
    }
}
