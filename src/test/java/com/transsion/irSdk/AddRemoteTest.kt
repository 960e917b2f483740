package com.transsion.irSdk

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.kookong.app.data.IrData
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.syretro.nebula.start.Words
import com.transsion.irSdk.global.DVDKey
import com.transsion.irSdk.utils.IRUtil
import com.transsion.irSdk.view.IRActivity
import com.transsion.irSdk.view.mNavController
import com.transsion.irSdk.view.page.SaveRemoteContentAction
import com.transsion.irSdk.viewmodel.BrandListViewModel
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import java.time.Duration
import kotlin.math.abs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode

/**
 * An IoT card of a device type (DVD) opens the brand list of that type,
 * which the IR code service answers (its search field's clear button reads Clear and empties it);
 * the chosen brand's match page offers one test key per remote of the brand, the key that works
 * picks its remote, whose codes are downloaded, and naming it saves the remote in the IR table and
 * opens its remote page, whose Play, Pause, Previous and Next keys carry their words, and whose keys
 * showing FF and Rew send the remote's fast-forward and rewind codes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingConsumerIrManager::class])
class AddRemoteTest {

    @After
    fun tearDown() {
        // Compose's main dispatcher runs what it posted before the looper is reset for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GlobalContext.stopKoin()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words are read from their pixels
    fun brandThenWorkingKeyAddsTheRemote() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true)
        IRUtil.hasIrEmitter = null
        val card = Bundle().apply {
            putString("device_id", "1")
            putInt("device_type", 4)
        }
        val page = Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card))
            .setup().get().window.decorView

        var brands: BrandListViewModel? = null
        assertTrue("the brand list did not load", Waits.await(Duration.ofMillis(50)) {
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_brand_list/{deviceType}") {
                brands = ViewModelProvider(entry)[BrandListViewModel::class.java]
            }
            brands?.mState?.loadSuccess == true
        })
        // One letter group, "C", then the brand row.
        assertEquals(listOf(Triple(0, "C", true), Triple(30, "Cinemax", false)), brands!!.mState.brandList)
        ComposeTaps.tapLabel(page, app.getString(R.string.ir_search_brand))
        ComposeTaps.type(page, "Cin")
        val clear = app.getString(R.string.ir_delete)
        assertTrue(ComposeTaps.showsWord(page, clear))
        ComposeTaps.tapLabel(page, clear)
        assertTrue(Waits.await(Duration.ofMillis(50)) { ComposeTaps.bounds(page) { it == clear } == null })

        mNavController!!.navigate("route_match/4/30/Cinemax")
        var match: MatchViewModel? = null
        assertTrue("no test key was offered", Waits.await(Duration.ofMillis(50)) {
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_match/{deviceType}/{brandId}/{brandName}") {
                match = ViewModelProvider(entry)[MatchViewModel::class.java]
            }
            match?.mState?.total == 2
        })
        // The first remote's power key worked.
        runBlocking { match!!.mChannel.send(MatchIntent.HasResponse(true)) }
        assertTrue("the matched remote's codes were not downloaded", Waits.await(Duration.ofMillis(50)) { match!!.mState.irData != null })
        assertEquals(41, match!!.mState.irData!!.rid)

        SaveRemoteContentAction(MainScope(), match!!, 4, 30, Ref.ObjectRef<String>().apply { element = "DVD" },
            "Cinemax", mNavController!!, app).invoke("Hall DVD")
        assertTrue("the remote page did not open", Waits.await(Duration.ofMillis(50)) {
            mNavController?.currentBackStackEntry?.destination?.route == "route_remote/{deviceId}/{fromMatch}"
        })
        assertTrue("the remote was not saved", Waits.await(Duration.ofMillis(50)) {
            DbUtils.getDb().irDao()!!.getIRList().orEmpty()
                .any { it.deviceName == "Hall DVD" && it.deviceType == 4 && it.irData.contains("\"rid\":41") }
        })
        for (key in listOf(R.string.ir_play, R.string.ir_pause, R.string.ir_previous, R.string.ir_next)) {
            assertTrue(app.getString(key), ComposeTaps.showsWord(page, app.getString(key)))
        }

        // A finger on the key showing FF sends the remote's fast-forward code, on the one showing Rew its rewind code.
        val codes = Gson().fromJson(DbUtils.getDb().irDao()!!.getIRList().orEmpty().single { it.deviceName == "Hall DVD" }.irData, IrData::class.java)
        for ((picture, fid) in listOf(R.drawable.ir_ic_fast_forward to DVDKey.DVD_FAST_FORWARD, R.drawable.ir_ic_rewind to DVDKey.DVD_REWIND)) {
            synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.clear() }
            val key = keyShowing(page, picture)
            Finger.tap(ComposeTaps.root(page)!!.view, key.center.x, key.center.y)
            assertTrue("no IR frame was sent", Waits.await(Duration.ofMillis(50)) { synchronized(RecordingConsumerIrManager.FRAMES) { RecordingConsumerIrManager.FRAMES.isNotEmpty() } })
            assertEquals(codes.keys.single { it.fid == fid }.pulse, RecordingConsumerIrManager.FRAMES.single().joinToString(","))
        }
    }

    /** The remote page's key showing [picture] (its icons named alike): the one whose fill colour is nearest the picture's. */
    private fun keyShowing(page: View, picture: Int): Rect {
        val root = ComposeTaps.root(page)!!.view
        val drawn = Words.drawn(root)
        val icon = BitmapFactory.decodeResource(root.resources, picture)
        val fill = Words.fill(icon, android.graphics.Rect(0, 0, icon.width, icon.height))
        return ComposeTaps.allBounds(page) { it == root.context.getString(R.string.ir_na) }.minBy { key ->
            val shown = Words.fill(drawn, android.graphics.Rect(key.left.toInt(), key.top.toInt(), key.right.toInt(), key.bottom.toInt()))
            abs(Color.red(shown) - Color.red(fill)) + abs(Color.green(shown) - Color.green(fill)) + abs(Color.blue(shown) - Color.blue(fill))
        }
    }
}
