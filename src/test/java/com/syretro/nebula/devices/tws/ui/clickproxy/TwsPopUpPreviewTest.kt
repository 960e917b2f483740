package com.syretro.nebula.devices.tws.ui.clickproxy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.bean.AnimationEntity
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.view.launch.LaunchDialogActivity
import com.transsion.welifeanidialog.entity.AirState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 5.9: the main page's pop-up preview shows the pop-up the earbuds bring up when they connect
 * (the Compose dialog page), titled with their name.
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
}
