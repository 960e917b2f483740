package com.transsion.irSdk

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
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
 * Job 9.3 from its start: a remote opened from its IoT card (IRActivity with the card's device id)
 * shows its remote page, and a key of that page goes out through the phone's IR blaster.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class])
class RemotePageSendTest {

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private fun idleUntil(check: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun cardOpensTheRemoteAndItsPowerKeyIsTransmitted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        DbUtils.getDb().irDao()!!.insertIR(IREntity(43L, 2, 15, "Bedroom TV", IRActivityTest.tvCodes(), ""))
        val card = Bundle().apply { putString("device_id", "43") }
        Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card)).setup()

        var viewModel: RemoteViewModel? = null
        assertTrue("the remote page did not open", idleUntil {
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_remote/{deviceId}/{fromMatch}") {
                viewModel = ViewModelProvider(entry)[RemoteViewModel::class.java]
            }
            viewModel?.mState?.deviceName == "Bedroom TV"
        })

        runBlocking { viewModel!!.mChannel.send(RemoteIntent.SendIr(1)) }
        assertTrue("no IR frame was sent", idleUntil { synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.isNotEmpty() } })
        assertEquals(38000, RecordingConsumerIrManager.FREQUENCIES[0])
        assertArrayEquals(intArrayOf(9000, 4500, 560, 560), RecordingConsumerIrManager.FRAMES[0])
    }
}
