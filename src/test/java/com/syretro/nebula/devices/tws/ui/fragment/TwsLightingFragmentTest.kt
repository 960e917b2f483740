package com.syretro.nebula.devices.tws.ui.fragment

import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job 5.8: the main page's lighting row opens the lighting page (its route), whose switch sets the earbuds' light mode. */
@RunWith(RobolectricTestRunner::class)
class TwsLightingFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun lightingSwitchSendsTheLightMode() {
        // The earbuds offer two light colours.
        val activity = TwsPages.openControlPage(
            """{"pid":"${TwsPages.PID}","supportLightingMode":1,"lightingMode":{"colorList":[{"red":255,"green":0,"blue":0},{"red":0,"green":0,"blue":255}]}}""")
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_lighting_mode).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsLightingFragment)
        page.requireView().findViewById<View>(R.id.liv_lighting).performClick()
        TwsPages.idle()
        // Function 0x60, the light-mode command: the switch was off, so it turns the light on.
        assertEquals(listOf(0x60.toByte() to listOf<Byte>(1)), TwsPages.sent())
    }
}
