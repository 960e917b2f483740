package com.syretro.nebula.devices.tws.ui.clickproxy

import android.view.View
import androidx.databinding.DataBindingUtil
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLongPressBindingImpl
import com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The noise-control row of the main page switches the linked earbuds to noise cancellation;
 * its long-press modes row opens the page that picks the modes a long press cycles through; its spatial
 * audio row turns spatial audio on.
 */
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

    @Test
    fun longPressModesPageTakesTransparencyOutOfTheCycleButKeepsTwoModes() {
        val activity = TwsPages.openControlPage()
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_press_earphones).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsLongPressFragment)
        val modes = DataBindingUtil.getBinding<TwsFragmentLongPressBindingImpl>(page.requireView())!!
        modes.tvNoiceBridgeTitle.performClick()
        TwsPages.idle()
        // Function 0x32, no mode: the cycle (noise cancellation and off, bits 0 and 1) as fast switch 3 in the high nibble.
        assertEquals(listOf(0x32.toByte() to listOf<Byte>(0x30)), TwsPages.sent())

        // With two modes left, noise cancellation stays in the cycle.
        modes.tvNoiceReductTitle.performClick()
        TwsPages.idle()
        assertEquals(1, TwsPages.sent().size)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.module_tws_at_least_two_select)))
    }

    @Test
    fun spatialAudioRowTurnsSpatialAudioOn() {
        val activity = TwsPages.openControlPage()
        val main = TwsPages.page(activity) as TwsSupportSppMainPageFragment
        main.livSpatialAudio.performClick()
        TwsPages.idle()
        // Function 0x55: spatial audio on.
        assertEquals(listOf(0x55.toByte() to listOf<Byte>(1)), TwsPages.sent())
    }
}
