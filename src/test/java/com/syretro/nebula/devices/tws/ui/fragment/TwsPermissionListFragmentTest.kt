package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.view.View
import android.view.ViewGroup
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.librarybase.utils.DataStoreUtil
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

/**
 * The pop-up settings' permission row opens the permission page; with the phone-state
 * permission granted, the call row's switch turns on the pop-up during calls and keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class TwsPermissionListFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun callRowTurnsOnAndKeepsThePopUpDuringCalls() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = TwsPages.openControlPage()
        // The permission row follows the pop-up switch in the pop-up settings.
        val popUpSwitch = TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_set_dialog)
        val settings = popUpSwitch.parent as ViewGroup
        TwsPages.clickLater()
        settings.getChildAt(settings.indexOfChild(popUpSwitch) + 1).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsPermissionListFragment)

        val call = page.requireView().findViewById<OSListItemView>(R.id.liv_call)
        call.performClick()
        TwsPages.idle()
        assertEquals(true, call.switch?.isChecked)
        assertEquals(true, DataStoreUtil.output(app, TwsConstance.CALL_MINI_WINDOW, false))
    }
}
