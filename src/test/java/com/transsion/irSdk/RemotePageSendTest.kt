package com.transsion.irSdk

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import com.syretro.nebula.start.Waits
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.view.IRActivity
import com.transsion.irSdk.view.mNavController
import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
 * A remote opened from its IoT card (IRActivity with the card's device id)
 * shows its remote page, and a key of that page goes out through the phone's IR blaster; an air
 * conditioner's page sends its whole state (power, temperature, mode, timer) with each key and
 * keeps it on the remote's row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class])
class RemotePageSendTest {

    @After
    fun tearDown() {
        // Compose's main dispatcher runs what it posted before the looper is reset for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GlobalContext.stopKoin()
    }

    /** Opens the stored remote [id] from its card; its remote page's view model once it shows [name]. */
    private fun openFromCard(id: Long, name: String): RemoteViewModel {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        synchronized(RecordingConsumerIrManager.FRAMES) {
            RecordingConsumerIrManager.FRAMES.clear()
            RecordingConsumerIrManager.FREQUENCIES.clear()
        }
        val card = Bundle().apply { putString("device_id", id.toString()) }
        Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card)).setup()
        var viewModel: RemoteViewModel? = null
        assertTrue("the remote page did not open", Waits.await(Duration.ofMillis(50)) {
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_remote/{deviceId}/{fromMatch}") {
                viewModel = ViewModelProvider(entry)[RemoteViewModel::class.java]
            }
            viewModel?.mState?.deviceName == name
        })
        return viewModel!!
    }

    @Test
    fun cardOpensTheRemoteAndItsPowerKeyIsTransmitted() {
        DbUtils.getDb().irDao()!!.insertIR(IREntity(43L, 2, 15, "Bedroom TV", IRActivityTest.tvCodes(), ""))
        val viewModel = openFromCard(43L, "Bedroom TV")

        runBlocking { viewModel.mChannel.send(RemoteIntent.SendIr(1)) }
        assertTrue("no IR frame was sent", Waits.await(Duration.ofMillis(50)) { synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.isNotEmpty() } })
        assertEquals(38000, RecordingConsumerIrManager.FREQUENCIES[0])
        assertArrayEquals(intArrayOf(9000, 4500, 560, 560), RecordingConsumerIrManager.FRAMES[0])
    }

    @Test
    fun airConditionerKeysSendAndKeepItsState() {
        val ac = IrData().apply { rid = 62; type = 2; fre = 38000 }
        DbUtils.getDb().irDao()!!.insertIR(IREntity(47L, 5, 50, "Bedroom AC", Gson().toJson(ac), ""))
        val viewModel = openFromCard(47L, "Bedroom AC")

        // The unit is off: the mode key turns it on in the next mode (auto keeps the temperature
        // fixed), a temperature key then sets one degree more, and the timer is set.
        runBlocking {
            viewModel.mChannel.send(RemoteIntent.ACMode)
            viewModel.mChannel.send(RemoteIntent.ACTempUp)
            viewModel.mChannel.send(RemoteIntent.ACTiming)
        }
        assertTrue("the AC state did not change", Waits.await(Duration.ofMillis(50)) { viewModel.mACState.isTiming })
        assertTrue(viewModel.mACState.powerOn)
        assertEquals(27, viewModel.mACState.temp)
        assertEquals(1.toByte(), viewModel.mACState.model)
        // One frame per key, so none is left pending for the next test.
        assertTrue("not every AC key was sent", Waits.await(Duration.ofMillis(50)) { synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.size == 3 } })
        assertTrue(Waits.await(Duration.ofMillis(50)) { DbUtils.getDb().irDao()!!.getIREntity(47L)!!.deviceState.startsWith("0,1,27,") })
    }
}
