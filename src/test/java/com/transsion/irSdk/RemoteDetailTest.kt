package com.transsion.irSdk

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.IREntity
import androidx.compose.runtime.mutableStateOf
import com.syretro.nebula.R
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.syretro.nebula.start.Words
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.view.IRActivity
import com.transsion.irSdk.view.page.ShortcutConfirmAction
import com.transsion.irSdk.view.mNavController
import com.transsion.irSdk.viewmodel.DetailIntent
import com.transsion.irSdk.viewmodel.DetailViewModel
import com.transsion.widgetslib.widget.editext.OSMaterialEditText
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Rename, delete and pin: the detail page of a remote shows its name and the code set's
 * RID, and renaming or deleting it there changes the row of the IR table; the main page's shortcut
 * dialog pins "My remotes" to the launcher.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteDetailTest {
    private lateinit var page: View

    @After
    fun tearDown() {
        // Compose's main dispatcher runs what it posted before the looper is reset for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GlobalContext.stopKoin()
    }

    /** Opens "My remotes", then the detail page of the stored remote [id]. */
    private fun openDetail(id: Long, name: String): DetailViewModel {
        page = Robolectric.buildActivity(IRActivity::class.java).setup().get().window.decorView
        assertTrue(Waits.await(Duration.ofMillis(50)) { mNavController?.currentBackStackEntry != null })
        mNavController!!.navigate("route_detail/$id")
        var viewModel: DetailViewModel? = null
        assertTrue("the detail page did not load", Waits.await(Duration.ofMillis(50)) {
            val entry = mNavController?.currentBackStackEntry
            if (entry?.destination?.route == "route_detail/{deviceId}") {
                viewModel = ViewModelProvider(entry)[DetailViewModel::class.java]
            }
            viewModel?.mState?.deviceName == name
        })
        return viewModel!!
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the counter's word is read from its pixels
    fun renameOnTheDetailPageRenamesTheRemote() {
        val dao = DbUtils.getDb().irDao()!!
        dao.insertIR(IREntity(45L, 2, 15, "Old name", IRActivityTest.tvCodes(), ""))
        val viewModel = openDetail(45L, "Old name")
        assertEquals("7", viewModel.mState.rid)

        // A finger on the name row opens the name dialog: its counter reads on the field, Save renames.
        ComposeTaps.tapLabel(page, "Old name")
        val rename = ComposeTaps.shownPrompt()
        val counter = rename.findViewById<TextView>(R.id.os_ef_num_text)
        val drawn = Words.drawn(rename.window!!.decorView)
        val at = IntArray(2).also { counter.getLocationInWindow(it) }
        assertEquals("8/40", counter.text.toString())
        assertTrue(Words.carriesWord(drawn, Rect(at[0], at[1], at[0] + counter.width, at[1] + counter.height)))
        rename.findViewById<OSMaterialEditText>(R.id.input_edit_text).editText.setText("Kitchen TV")
        Finger.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue("the remote was not renamed", Waits.await(Duration.ofMillis(50)) { dao.getIREntity(45L)?.deviceName == "Kitchen TV" })
        assertTrue(Waits.await(Duration.ofMillis(50)) { viewModel.mState.deviceName == "Kitchen TV" })
    }

    @Test
    fun deleteOnTheDetailPageRemovesTheRemote() {
        val dao = DbUtils.getDb().irDao()!!
        dao.insertIR(IREntity(46L, 2, 15, "Spare TV", IRActivityTest.tvCodes(), ""))
        val viewModel = openDetail(46L, "Spare TV")
        runBlocking { viewModel.mChannel.send(DetailIntent.DeleteDevice(46L)) }
        assertTrue("the remote was not deleted", Waits.await(Duration.ofMillis(50)) { dao.getIREntity(46L) == null })
    }

    @Test
    fun shortcutDialogPinsMyRemotes() {
        val activity = Robolectric.buildActivity(IRActivity::class.java).setup().get()
        assertFalse(ToolUtil.hasShortcut(activity))
        ShortcutConfirmAction(activity, MainScope(), mutableStateOf(true), mutableStateOf(false)).invoke()
        assertTrue(ToolUtil.hasShortcut(activity))
    }
}
