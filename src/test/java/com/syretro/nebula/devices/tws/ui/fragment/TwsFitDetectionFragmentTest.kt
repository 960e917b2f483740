package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.start.Waits
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The main page's fit-test row opens the fit introduction, whose button opens the fit
 * test; its start button is refused until the earbuds report both in the ears, then turns on the earbuds' fit detection,
 * and the page shows the fit the earbuds report.
 */
@RunWith(RobolectricTestRunner::class)
class TwsFitDetectionFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun startOnceTheEarbudsReportBothInTheEarsTurnsOnFitDetectionAndShowsTheReportedFit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportFitDetection":1}""")
        val earbuds = TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]!!
        // The earbuds answer the page's settings read (0x3F): in-ear state (0x33) left in, right out.
        earbuds.workReceiveData(TwsPages.GET_ALL_FUNCTION_VALUE, 0, false, false, listOf<Byte>(0x33, 0x01))
        assertEquals(1 to 0, TwsDeviceManager.getTwsInfoBean(TwsPages.MAC)!!.let { it.leftEarStatus to it.rightEarStatus })
        TwsPages.clickLater()
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_fit_intro).performClick()
        TwsPages.idle()
        val intro = activity.supportFragmentManager.fragments.last()
        assertTrue(intro is TwsFitIntroFragment)
        TwsPages.clickLater()
        intro.requireView().findViewById<View>(R.id.btn_go_on).performClick()
        TwsPages.idle()
        val test = activity.supportFragmentManager.fragments.last()
        assertTrue(test is TwsFitDetectionFragment)
        // No fit result yet: the ears' results are blank.
        assertEquals("", test.requireView().findViewById<android.widget.TextView>(R.id.tv_left_status).text.toString())

        // Start is refused while the right earbud is out.
        test.requireView().findViewById<View>(R.id.view_start).performClick()
        TwsPages.idle()
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.tws_text_fit_detection_toast)))
        assertEquals(listOf<Pair<Byte, List<Byte>>>(), fitModeSent())

        // The earbuds report both in the ears (0x33: bits 0-3 the left, 4-7 the right); Start now begins the test.
        earbuds.workReceiveData(0x33, 0, false, false, listOf<Byte>(0x11))
        TwsPages.clickLater()
        test.requireView().findViewById<View>(R.id.view_start).performClick()
        // Function 0x4F, fit detection on, half a second after the tone starts.
        Waits.await(Duration.ofMillis(100)) { fitModeSent().isNotEmpty() }
        assertEquals(listOf(0x4F.toByte() to listOf<Byte>(1)), fitModeSent())

        // The earbuds report the fit (0x50): both worn (bits 0, 1), the left one fits (bit 2), the right one not (bit 3).
        earbuds.workReceiveData(0x50, 0, false, false, listOf<Byte>(0b0111))
        val describe = test.requireView().findViewById<android.widget.TextView>(R.id.tv_describe)
        val rightNotFit = activity.getString(R.string.tws_text_fit_detection_describe_error, activity.getString(R.string.tws_text_fit_detection_describe_right))
        Waits.await(Duration.ofMillis(50)) { describe.text.toString() == rightNotFit }
        assertEquals(rightNotFit, describe.text.toString())
        // The user reads the result on the page: it and each ear's verdict are laid out with height, inside the window.
        TwsPages.idle()
        for (id in listOf(R.id.tv_describe, R.id.tv_left_status, R.id.tv_right_status)) {
            val view = test.requireView().findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertTrue(view.isShown && view.height > 0 && at[1] >= 0 && at[1] + view.height <= view.rootView.height)
        }
        assertEquals(activity.getString(R.string.tws_text_fit_detection_bad), test.requireView().findViewById<android.widget.TextView>(R.id.tv_right_status).text.toString())
    }

    /** The fit-mode commands (0x4F) queued for the earbuds (the page's settings reads go on once the earbuds answer). */
    private fun fitModeSent() = TwsPages.sent().filter { it.first == 0x4F.toByte() }
}
