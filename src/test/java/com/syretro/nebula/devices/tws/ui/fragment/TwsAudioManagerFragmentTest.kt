/*
 * Checks the dual-connection row for a product whose config sets supportMultiDeviceTorsion, with
 * READ_PHONE_STATE granted. Tapping the row must push TwsAudioManagerFragment on top. That page's
 * multi-switch row must be visible and carry the dual-connection title.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.transsion.widgetslistitemlayout.OSListItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main page's dual-connection row opens the audio-manager page with its switch row and tip. */
@RunWith(RobolectricTestRunner::class)
class TwsAudioManagerFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun dualConnectionRowOpensTheAudioManagerPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportMultiDeviceTorsion":1}""")
        TwsPages.clickLater(1600)
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_audio_manager).performClick()
        TwsPages.idle()
        // The newest fragment in the manager is the page that the tap just pushed over the main
        // page.
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsAudioManagerFragment)

        val row = page.requireView().findViewById<OSListItemView>(R.id.liv_multi_switch)
        assertEquals(activity.getString(R.string.tws_row_dual_connection), row.viewTitle.text.toString())
        // Checking visibility on the row itself means a hidden row fails even when its title is
        // right.
        assertEquals(View.VISIBLE, row.visibility)
    }
}
