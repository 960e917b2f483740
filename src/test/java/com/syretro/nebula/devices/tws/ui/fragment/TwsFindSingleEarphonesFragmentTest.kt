package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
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
 * Earbuds found together: the main page's find-earbuds row opens the one-card find page; a finger on the card,
 * once the user goes on past the volume warning, rings the earbuds, and the card turns to its ringing colour with
 * its texts, the hint under them too, in white.
 */
@RunWith(RobolectricTestRunner::class)
class TwsFindSingleEarphonesFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun ringingCardShowsItsHintInWhite() {
        val app = RuntimeEnvironment.getApplication()
        // The earbuds ring together (lookup sound 2); the page asks for the phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportLookupSound":2}""")
        TwsPages.clickLater()
        Finger.tap(TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_find_earphones))
        assertTrue(Waits.await(Duration.ofMillis(50)) { activity.supportFragmentManager.fragments.last() is TwsFindSingleEarphonesFragment })
        TwsPages.idle()
        val view = activity.supportFragmentManager.fragments.last().requireView()

        TwsPages.clickLater()
        Finger.tap(view.findViewById<View>(R.id.cv_view))
        TwsPages.idle()
        Finger.tap(ShadowDialog.getShownDialogs().filterIsInstance<PromptDialog>().last().getButton(DialogInterface.BUTTON_POSITIVE))
        TwsPages.idle()
        val status = view.findViewById<TextView>(R.id.tv_status_describe)
        assertEquals(app.getString(R.string.tws_text_internal_find_earphones_status_ringing), status.text.toString())
        val white = app.getColor(R.color.color_FFFFFF)
        assertEquals(app.getColor(R.color.color_FF359FFF), view.findViewById<CardView>(R.id.cv_view).cardBackgroundColor.defaultColor)
        val hint = view.findViewById<TextView>(R.id.tv_describe)
        assertTrue(hint.isShown && hint.height > 0)
        assertEquals(listOf(white, white), listOf(status.currentTextColor, hint.currentTextColor))
    }
}
