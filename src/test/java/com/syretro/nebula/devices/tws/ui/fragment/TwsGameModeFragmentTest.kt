/*
 * Checks that the main page's game-mode row opens TwsGameModeFragment. Tapping that page's own
 * game-mode row must then queue exactly one command for the earbuds.
 */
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

/** The main page's game-mode row opens the game-mode page, whose switch turns game mode on. */
@RunWith(RobolectricTestRunner::class)
class TwsGameModeFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun gameModeSwitchSendsPersistentGameModeOn() {
        val activity = TwsPages.openControlPage()
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_game_mode).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsGameModeFragment)
        // The lookup uses the new page's view rather than the main page's, because both carry a
        // row with this id.
        page.requireView().findViewById<View>(R.id.liv_game_mode).performClick()
        TwsPages.idle()
        // Function 0x41: mode 1 plus 2 for "keep it".
        assertEquals(listOf(0x41.toByte() to listOf<Byte>(3)), TwsPages.sent())
    }
}
