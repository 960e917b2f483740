package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.start.Waits
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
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
import java.time.Duration

/**
 * Job 5.7: the main page's fit-test row opens the fit introduction, whose button opens the fit
 * test; with both earbuds in the ears, its start button turns on the earbuds' fit detection, and the page shows the
 * fit the earbuds report.
 */
@RunWith(RobolectricTestRunner::class)
class TwsFitDetectionFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun startWithBothEarbudsInTheEarsTurnsOnFitDetectionAndShowsTheReportedFit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportFitDetection":1}""")
        TwsDeviceManager.mTwsDeviceInfoMap[TwsPages.MAC] = TwsInfoBean().apply { leftEarStatus = 1; rightEarStatus = 1 }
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

        test.requireView().findViewById<View>(R.id.view_start).performClick()
        // Function 0x4F, fit detection on, half a second after the tone starts.
        Waits.await(Duration.ofMillis(100)) { TwsPages.sent().isNotEmpty() }
        assertEquals(listOf(0x4F.toByte() to listOf<Byte>(1)), TwsPages.sent())

        // The earbuds report the fit (0x50): both worn (bits 0, 1), the left one fits (bit 2), the right one not (bit 3).
        TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]!!.workReceiveData(0x50, 0, false, false, listOf<Byte>(0b0111))
        val describe = test.requireView().findViewById<android.widget.TextView>(R.id.tv_describe)
        val rightNotFit = activity.getString(R.string.tws_text_fit_detection_describe_error, activity.getString(R.string.tws_text_fit_detection_describe_right))
        Waits.await(Duration.ofMillis(50)) { describe.text.toString() == rightNotFit }
        assertEquals(rightNotFit, describe.text.toString())
    }
}
