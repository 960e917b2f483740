package com.transsion.irSdk

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.transsion.irSdk.view.IRActivity
import com.transsion.irSdk.view.mNavController
import java.time.Duration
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

/**
 * By a user's taps: a TV's IoT card opens its brands, the brand's match page asks whether
 * the TV is on, then offers each remote's test key; the first gets "no response", the second
 * "responded", and the matched remote, named in the dialog, stays in "My remotes" with its codes.
 * Its own sandbox: Compose's main-thread dispatcher is static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.transsion.irSdk.MatchRemoteTest"])
class MatchRemoteTest {

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GlobalContext.stopKoin()
    }

    @Test
    fun tvMatchedByTwoAnswersStaysInTheListWithItsCodes() {
        val app = RuntimeEnvironment.getApplication()
        val card = Bundle().apply {
            putString("device_id", "1")
            putInt("device_type", 2)
        }
        val activity = Robolectric.buildActivity(IRActivity::class.java, Intent(app, IRActivity::class.java).putExtra("clickCardBundle", card)).setup().get()
        val page = activity.window.decorView
        val rows = ArrayList<View>()
        val ok = Waits.await(Duration.ofMillis(50)) {
            ComposeTaps.bounds(page) { false }
            page.findViewsWithText(rows, "Acme", View.FIND_VIEWS_WITH_TEXT)
            rows.isNotEmpty()
        }
        assertTrue("the TV brands did not load", ok)
        Finger.tap(rows[0], 10f, 10f)
        // The TV is on; its two remotes' volume keys are tried in turn: the first gets no answer.
        ComposeTaps.tapLabel(page, app.getString(R.string.ir_enable))
        for ((n, answer) in listOf(1 to R.string.ir_no_response, 2 to R.string.ir_has_response)) {
            val trying = app.getString(R.string.ir_trying, n, 2)
            ComposeTaps.await(page, trying)
            // The test key, labelled by its function.
            ComposeTaps.tapLabel(page, "VOL")
            ComposeTaps.tapLabel(page, app.getString(answer))
        }
        // The name the dialog offers, confirmed.
        ComposeTaps.shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("the remote page did not open", Waits.await(Duration.ofMillis(50)) {
            mNavController?.currentBackStackEntry?.destination?.route == "route_remote/{deviceId}/{fromMatch}"
        })
        // Saved with the second remote's codes, and listed once back on "My remotes".
        assertTrue("the remote was not saved with its codes", Waits.await(Duration.ofMillis(50)) {
            DbUtils.getDb().irDao()!!.getIRList().orEmpty().any { it.deviceType == 2 && it.irData.contains("\"rid\":8") }
        })
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(DbUtils.getDb().irDao()!!.getIRList()!!.single().deviceName, IRActivityTest.awaitList()!!.single().name)
    }
}
