package com.syretro.nebula.devices.tws.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.librarybase.widget.ItemView
import com.syretro.nebula.start.Waits
import com.transsion.widgetslib.dialog.PromptDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The main page's gesture row opens the gesture page; a gesture's row lists the functions
 * the earbuds offer for it, and the pick is set on both earbuds' buttons and shows on its row.
 */
@RunWith(RobolectricTestRunner::class)
class TwsGestureSetFragmentTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun tapsOutsideACallGetThePickedFunctionsThatTheirRowsShow() {
        // The earbuds' info as the link's first read keeps it.
        TwsDeviceManager.initTwsMap(TwsPages.MAC)
        // Outside a call, a double tap (gesture 2) may play/pause (10) or call the voice assistant (7);
        // a single tap (1) may play/pause or go to the previous/next track (5).
        val activity = TwsPages.openControlPage(
            """{"pid":"${TwsPages.PID}","supportGestureSelfDefined":1,"callGesture":[],""" +
                """"nonCallGesture":[{"gestureType":2,"functionTypeList":[10,7]},{"gestureType":1,"functionTypeList":[10,5]}]}""")
        TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_gesture).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        assertTrue(page is TwsGestureSetFragment)
        // The gestures' animation (its video absent here) shows its placeholder.
        val animation = page.requireView().findViewById<View>(R.id.av_gesture)
        assertTrue(animation.isShown && animation.height > 0 && animation.background != null)
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_non_call_scene)
        TwsPages.clickLater(800)
        TwsPages.clickItem(rows, 0)

        val dialog = ShadowDialog.getLatestDialog() as PromptDialog
        val functions = dialog.findViewById<RecyclerView>(R.id.rv_text_check)
        assertEquals(2, functions.adapter!!.itemCount)
        TwsPages.clickItem(functions, 1)
        // Function 0x31 (button function): outside a call (scene bit 2), voice assistant (bit 6),
        // on the left then the right double tap (button bits 2 and 3).
        assertEquals(
            listOf(0x31.toByte() to listOf<Byte>(2, 64, 0, 4, 0), 0x31.toByte() to listOf<Byte>(2, 64, 0, 8, 0)),
            TwsPages.sent())

        // The single tap's pick, previous/next, shows on its row.
        dialog.dismiss()
        TwsPages.clickLater(800)
        TwsPages.clickItem(rows, 1)
        TwsPages.clickItem((ShadowDialog.getLatestDialog() as PromptDialog).findViewById(R.id.rv_text_check), 1)
        val singleTap = { rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ItemView>(R.id.item_view).rightText }
        val picked = activity.getString(R.string.module_tws_left_pre_right_next_newline)
        Waits.await(Duration.ofMillis(50)) { singleTap() == picked }
        assertEquals(picked, singleTap())
    }
}
