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
 * test; with both earbuds in the ears, its start button turns on the earbuds' fit detection.
 */
@RunWith(RobolectricTestRunner::class)
class TwsFitDetectionFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun startWithBothEarbudsInTheEarsTurnsOnFitDetection() {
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
    }
}
