/*
 * Stores remote 44 with the TV codes from IRActivityTest, binds the card provider service, then
 * sends a switch action for that remote's control id through the bound IControlsProvider. It then
 * waits until the RecordingConsumerIrManager shadow has recorded a frame, and checks that frame's
 * frequency and pattern against the stored power key.
 */
package com.transsion.irSdk

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import com.syretro.nebula.start.Waits
import com.transsion.iotcard.service.SybenexIotCardProviderService
import com.transsion.iotcardsdk.IControlsActionCallback
import com.transsion.iotcardsdk.IControlsProvider
import com.transsion.iotcardsdk.bean.ControlActionWrapper
import com.transsion.iotcardsdk.bean.SwitchAction
import com.transsion.irSdk.utils.IRUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The system card host flips the switch of a remote's IoT card
 * (its control id "sybenex-<id>", the IR pid) through the card provider service, which sends the
 * remote's power key through the IR module's device-info SPI.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class])
class IrCardSwitchTest {

    @After
    fun tearDown() {
        // Stops the global Koin context so that the next test can start its own.
        GlobalContext.stopKoin()
    }

    @Test
    fun cardSwitchSendsThePowerKey() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the phone the consumer IR feature before IRUtil's emitter flag is set back to
        // null.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        // Both lists are static, so frames left by earlier tests in this sandbox are cleared under
        // the same lock that the shadow's transmit takes.
        synchronized(RecordingConsumerIrManager.FRAMES) {
            RecordingConsumerIrManager.FRAMES.clear()
            RecordingConsumerIrManager.FREQUENCIES.clear()
        }
        // Row id 44 is the id in the control id "sybenex-44". Its codes are a fre of 38000 and one
        // power key, fid 1, whose pulse is "9000,4500,560,560".
        DbUtils.getDb().irDao()!!.insertIR(IREntity(44L, 2, 15, "Hall TV", IRActivityTest.tvCodes(), ""))

        // The same intent, carrying the callback bundle with a Binder token, is passed both to
        // buildService and to onBind.
        val intent = Intent().putExtra("CALLBACK_BUNDLE", Bundle().apply { putBinder("CALLBACK_TOKEN", Binder()) })
        val service = Robolectric.buildService(SybenexIotCardProviderService::class.java, intent).create().get()
        val provider = service.onBind(intent) as IControlsProvider
        val flip = SwitchAction(Bundle().apply { putString("key_pid", "") })
        // The result callback is ignored; only the recorded frame is checked.
        provider.action("sybenex-44", ControlActionWrapper(flip), object : IControlsActionCallback.Stub() {
            override fun onResult(controlId: String?, response: Int) = Unit
        })
        // FRAMES is read under the lock that transmit also holds.
        val sent = Waits.await(Duration.ofMillis(50)) {
            synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.isNotEmpty() }
        }
        assertTrue("the card switch sent no IR frame", sent)
        // Both values come from tvCodes: fre 38000, and the pulse "9000,4500,560,560" split into
        // ints.
        assertEquals(38000, RecordingConsumerIrManager.FREQUENCIES[0])
        assertArrayEquals(intArrayOf(9000, 4500, 560, 560), RecordingConsumerIrManager.FRAMES[0])
    }
}
