package com.syretro.nebula.devices.tws.ui.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.start.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The main page's lighting row opens the lighting page (its route), whose switch sets the earbuds' light mode;
 * its colour row has its title, and its swatches show each colour, the one a finger picks ringed apart from the others.
 */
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
            """{"pid":"${TwsPages.PID}","supportLightingMode":1,"lightingMode":{"colorList":[{"red":255,"green":0,"blue":0,"showRed":255},{"red":0,"green":0,"blue":255,"showBlue":255}]}}""")
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_lighting_mode).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsLightingFragment)
        page.requireView().findViewById<View>(R.id.liv_lighting).performClick()
        TwsPages.idle()
        // Function 0x60, the light-mode command: the switch was off, so it turns the light on.
        assertEquals(listOf(0x60.toByte() to listOf<Byte>(1)), TwsPages.sent())

        val title = page.requireView().findViewById<TextView>(R.id.tv_color)
        assertTrue(title.isShown && title.text.toString() == activity.getString(R.string.tws_lighting_color))
        val swatches = page.requireView().findViewById<RecyclerView>(R.id.rv_check_color)
        TwsPages.clickLater()
        Finger.tap(swatches.getChildAt(1))
        TwsPages.idle()
        // Each swatch's last layer has its colour; only the picked one has a ring (its first layer).
        val layers = (0..1).map { swatches.getChildAt(it).findViewById<View>(R.id.iv_circle).background as LayerDrawable }
        val colour = { layer: Drawable -> (layer as GradientDrawable).color!!.defaultColor }
        assertEquals(listOf(Color.RED, Color.BLUE), layers.map { colour(it.getDrawable(2)) })
        assertEquals(listOf(0, 255), layers.map { Color.alpha(colour(it.getDrawable(0))) })
    }
}
