package com.syretro.nebula.devices.tws.ui.clickproxy

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job 5.2: the noise-control row of the main page switches the linked earbuds to noise cancellation. */
@RunWith(RobolectricTestRunner::class)
class TwsNoiseControlTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun noiseCancellationTapSendsTheDenoisingScheme() {
        val activity = TwsPages.openControlPage()
        TwsPages.page(activity).requireView().findViewById<android.view.View>(R.id.rl_denoise).performClick()
        TwsPages.idle()
        // Function 0x32, mode 0 as its bit (1 shl 0), no fast switch.
        assertEquals(listOf(0x32.toByte() to listOf<Byte>(1)), TwsPages.sent())
    }
}
