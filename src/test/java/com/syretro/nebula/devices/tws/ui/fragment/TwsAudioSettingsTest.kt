package com.syretro.nebula.devices.tws.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The main page's EQ row opens the list of the presets the earbuds offer, and a pick is
 * sent to them; the noise-depth row does the same with the depths.
 */
@RunWith(RobolectricTestRunner::class)
class TwsAudioSettingsTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun eqPresetAndDepthPicksAreSentToTheEarbuds() {
        // Presets: default (0xb) and bass boost (0xc); depths: low (0x10) and middle (0x11).
        val activity = TwsPages.openControlPage(
            """{"pid":"${TwsPages.PID}","supportEQSound":1,"eqModel":{"functionTypeList":[11,12]},""" +
                """"supportReduceNoiseRangeSwitch":1,"denoiseModel":{"functionTypeList":[16,17]}}""")
        val main = TwsPages.page(activity).requireView()

        main.findViewById<View>(R.id.liv_eq).performClick()
        TwsPages.idle()
        pick(1)
        assertEquals(listOf(0x35.toByte() to listOf<Byte>(2)), TwsPages.sent().take(1))

        TwsPages.clickLater(3100)
        main.findViewById<View>(R.id.liv_set_noise).performClick()
        TwsPages.idle()
        pick(1)
        assertTrue(TwsPages.sent().contains(0x39.toByte() to listOf<Byte>(2)))
    }

    /** Taps item [index] of the list in the dialog on top. */
    private fun pick(index: Int) {
        val dialog = ShadowDialog.getLatestDialog() as PromptDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_text_check)
        assertEquals(2, list.adapter!!.itemCount)
        TwsPages.clickItem(list, index)
    }
}
