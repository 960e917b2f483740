package com.transsion.irSdk

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import com.syretro.nebula.start.Waits
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.view.IRActivity
import java.time.Duration
import org.junit.After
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
 * By a user's taps: an air conditioner's remote page, opened from its card, sends its
 * whole state with each key (power, mode, temperature, the timer from its dialog, swing on and off)
 * through the IR blaster and shows that state.
 * Its own sandbox: Compose's main-thread dispatcher is static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class], instrumentedPackages = ["com.transsion.irSdk.AcRemotePageTest"])
class AcRemotePageTest {

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GlobalContext.stopKoin()
    }

    @Test
    fun keysSendTheirFramesAndThePageShowsTheState() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.clear() }
        val ac = IrData().apply { rid = 62; type = 2; fre = 38000 }
        DbUtils.getDb().irDao()!!.insertIR(IREntity(48L, 5, 50, "Study AC", Gson().toJson(ac), ""))
        val card = Bundle().apply { putString("device_id", "48") }
        val page = Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card))
            .setup().get().window.decorView

        // The unit is off: power turns it on, the mode key goes on to the next mode (auto keeps the
        // temperature fixed), a temperature key then sets one degree more; then the timer is set.
        for (key in listOf(R.string.ir_power, R.string.ir_model, R.string.ir_temp_up)) ComposeTaps.tapLabel(page, app.getString(key))
        val shown = "${app.getString(R.string.ir_enable)} 27°C  ${app.getString(R.string.ir_model)} 1"
        assertTrue("the page did not show the state", Waits.await(Duration.ofMillis(50)) { ComposeTaps.bounds(page) { it.startsWith(shown) } != null })
        ComposeTaps.tapLabel(page, app.getString(R.string.ir_timing))
        ComposeTaps.shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ComposeTaps.await(page, app.getString(R.string.ir_timing) + " 01:00")
        // Swing (on at first): the fixed-direction key (7, shown by its icon alone) turns it off, its key on, then off again.
        // The blaster sends one frame at a time: each key waits for the frame before it, as a user's taps are spaced.
        val sent = { n: Int -> Waits.await(Duration.ofMillis(50)) { synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.size == n } } }
        assertTrue("not every AC key was sent", sent(4))
        val swing = app.getString(R.string.ir_swing)
        val fix = app.getString(R.string.ir_na) to R.string.ir_disable
        for ((i, key) in listOf(fix, swing to R.string.ir_enable, fix).withIndex()) {
            ComposeTaps.tapLabel(page, key.first)
            val shows = "$swing ${app.getString(key.second)}"
            assertTrue("the page did not show $shows", Waits.await(Duration.ofMillis(50)) { ComposeTaps.bounds(page) { it.startsWith(shown) && it.endsWith(shows) } != null })
            assertTrue("the swing keys were not sent", sent(5 + i))
        }
    }
}
