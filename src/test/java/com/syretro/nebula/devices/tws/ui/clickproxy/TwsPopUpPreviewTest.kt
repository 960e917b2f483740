package com.syretro.nebula.devices.tws.ui.clickproxy

import android.content.Intent
import android.os.PowerManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.bean.AnimationEntity
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.ui.fragment.TwsDialogBgFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsDiyBgViewModel
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.xuanniao.account.AccountPages
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.view.launch.LaunchDialogActivity
import com.transsion.welifeanidialog.entity.AirState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * The main page's pop-up preview shows the pop-up the earbuds bring up when they connect
 * (the Compose dialog page), titled with their name; with the pop-up on, its background row opens the background
 * page, whose choices show their words, whose cloud wallpapers load, and whose wallpaper a finger picks and ticks.
 */
@RunWith(RobolectricTestRunner::class)
class TwsPopUpPreviewTest {

    @After
    fun tearDown() {
        LaunchDialogActivity.mBaseConfigEntity = null
        GlobalContext.stopKoin()
    }

    @Test
    fun previewShowsTheConnectedPopUpWithTheEarbudsName() {
        val app = RuntimeEnvironment.getApplication()
        // No animation files are offered, so the pop-up plays its own.
        val noFiles = Gson().toJson(AnimationEntity(0))
        DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, TwsPages.PID)
            .apply { name = "Buds"; animationEntity = noFiles; md5Entity = noFiles })
        val activity = TwsPages.openControlPage()
        // The pop-up settings' third row: preview.
        val popUpSettings = TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_set_dialog).parent as ViewGroup
        popUpSettings.getChildAt(2).performClick()
        TwsPages.idle()

        var started: Intent? = shadowOf(app).nextStartedActivity
        while (started != null && started.component?.className != LaunchDialogActivity::class.java.name) {
            started = shadowOf(app).nextStartedActivity
        }
        val popUp = Robolectric.buildActivity(LaunchDialogActivity::class.java, started!!).setup().get()
        TwsPages.idle()
        val config = LaunchDialogActivity.mBaseConfigEntity as LargeConfigEntity
        val shown = config.callback.getResource(popUp, AirState.STATE_RECONNECTED, ScreenDirection.DIRECTION_VERTICAL,
            ScreenType.TYPE_COMPACT, false)
        assertEquals(app.getString(R.string.tws_title_connected_device, "Buds"), shown.title)
        assertFalse(popUp.isFinishing)
    }

    @Test
    fun backgroundPageShowsItsChoicesAndAFingerPicksAPreset() {
        val app = RuntimeEnvironment.getApplication()
        // Earbuds whose pop-up may take a background; the pop-up is on, with the permissions it needs.
        DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, TwsPages.PID)
            .apply { showSetDialog = true; showDialogBg = true })
        DataStoreUtil.input(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The phone is online: the page asks the cloud for its wallpapers.
        AccountPages.signedAndOnline()
        val activity = TwsPages.openControlPage()
        Finger.tap(TwsPages.page(activity).requireView().findViewById<View>(R.id.liv_set_bg))
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last() as TwsDialogBgFragment
        // Back to the default, from the gallery, DIY: each card shows its word.
        for (word in listOf(R.string.tws_pop_up_bg_default, R.string.tws_pop_up_bg_gallery, R.string.tws_pop_up_bg_diy)) {
            val found = ArrayList<View>().also { page.requireView().findViewsWithText(it, app.getString(word), View.FIND_VIEWS_WITH_TEXT) }
            assertTrue(found.single().isShown)
        }
        val presets = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The cloud's four wallpapers load, each showing its check.
        val checks = { presets.children.map { it.findViewById<ImageView>(R.id.iv_check) }.toList() }
        assertTrue(Waits.await(Duration.ofMillis(50)) { checks().size == 4 && checks().all { it.isShown } })
        TwsPages.clickLater()
        Finger.tap(presets.getChildAt(1))
        TwsPages.idle()
        assertEquals(TwsDiyBgViewModel.OPTION_CLOUD, page.mViewModel!!.mOption)
        // The picked one's check is ticked, the others' are not.
        val ticked = activity.getDrawable(R.drawable.tws_ic_select)!!.constantState
        assertEquals(listOf(false, true, false, false), checks().map { it.isShown && it.drawable.constantState == ticked })
    }
}
