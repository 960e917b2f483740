package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import brarato.SppControl
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The main page's find-earbuds row opens the two-earbud find page, its head, hint and cards in the window (the
 * cards as far from its two edges), no spinner on linked earbuds; tapping the left earbud's card warns about the volume
 * and, once the user goes on, rings the left earbud, whose card then shows it ringing; tapped again, it stops it.
 */
@RunWith(RobolectricTestRunner::class)
class TwsFindDualEarphonesFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun leftCardRingsTheLeftEarbudAfterTheVolumeWarningAndStopsItWhenTappedAgain() {
        // The earbuds ring one at a time (lookup sound 1); the page asks for the phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportLookupSound":1}""")
        TwsDeviceManager.updateTwsBattery(TwsPages.MAC, TwsBatteryBean(80, 60, 40))
        TwsPages.idle()
        TwsPages.clickLater()
        Finger.tap(TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_find_earphones))
        // The row asks for the phone state off the main thread, then opens the page.
        assertTrue(Waits.await(Duration.ofMillis(50)) { activity.supportFragmentManager.fragments.last() is TwsFindDualEarphonesFragment })
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        // The page's head, its hint and both earbuds' cards lie inside the window.
        for (id in listOf(R.id.head_view, R.id.tv_title, R.id.cv_left, R.id.cv_right)) {
            val view = page.requireView().findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertTrue(view.isShown && view.height > 0 && at[1] >= 0 && at[1] + view.height <= view.rootView.height)
        }
        val edges = listOf(R.id.cv_left, R.id.cv_right).map { id ->
            val view = page.requireView().findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            listOf(at[0], view.rootView.width - at[0] - view.width)
        }
        assertEquals(edges[0][0], edges[1][1])
        // Linked earbuds: no spinner, each card says "Tap to play a sound".
        val view = page.requireView()
        val idle = activity.getString(R.string.tws_text_internal_find_earphones_status_play)
        assertTrue(!view.findViewById<View>(R.id.iv_left_loading).isShown && !view.findViewById<View>(R.id.iv_right_loading).isShown)
        assertEquals(idle, view.findViewById<TextView>(R.id.tv_left_describe).text.toString())

        TwsPages.clickLater()
        Finger.tap(page.requireView().findViewById<View>(R.id.cv_left))
        TwsPages.idle()
        // The page's connecting dialog is shown too; the warning is the last prompt.
        val warning = ShadowDialog.getShownDialogs().filterIsInstance<PromptDialog>().last()
        assertTrue(warning.isShowing)
        Finger.tap(warning.getButton(DialogInterface.BUTTON_POSITIVE))
        TwsPages.idle()
        // Function 0x51, ring-to-find: bit 0, the left earbud.
        assertEquals(listOf(0x51.toByte() to listOf<Byte>(1)), TwsPages.sent())
        // Its card shows it ringing (its wave's placeholder and its text), the right one idle.
        assertEquals(activity.getString(R.string.tws_text_internal_find_earphones_status_ringing),
            view.findViewById<TextView>(R.id.tv_left_describe).text.toString())
        assertEquals(idle, view.findViewById<TextView>(R.id.tv_right_describe).text.toString())
        val wave = view.findViewById<View>(R.id.av_left_vap)
        assertTrue(wave.isShown && wave.height > 0 && wave.background != null && !view.findViewById<View>(R.id.av_right_vap).isShown)

        // Tapped again, the ringing earbud stops: neither bit.
        SppControl.mArrayBlockingQueue.clear()
        TwsPages.clickLater()
        Finger.tap(page.requireView().findViewById<View>(R.id.cv_left))
        TwsPages.idle()
        assertEquals(listOf(0x51.toByte() to listOf<Byte>(0)), TwsPages.sent())
        assertEquals(idle, view.findViewById<TextView>(R.id.tv_left_describe).text.toString())
    }
}
