package com.syretro.nebula.devices.moduletv.ui

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.device.LeBoTvDeviceControlProvide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 7.1 from its start: the TV's device control opens the cast page, which sets up the shared
 * cast state, the photo and video tabs, the title and the intent the casting service is started
 * with for this TV.
 */
@RunWith(RobolectricTestRunner::class)
class TvCastActivityTest {

    @After
    fun stopKoin() {
        TvCastActivity.mMediaCastViewModel = null
        GlobalContext.stopKoin()
    }

    @Test
    fun deviceControlOpensCastPageForThatTv() {
        val app: Application = RuntimeEnvironment.getApplication()
        val mac = "AA:BB:CC:DD:EE:02"
        val pendingIntent = LeBoTvDeviceControlProvide(null, "pid-tv").getPendingIntent(app, mac)
        val intent = shadowOf(pendingIntent).savedIntent
        val activity = Robolectric.buildActivity(TvCastActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(TvCastActivity.mMediaCastViewModel)
        val tabs = activity.findViewById<TabLayout>(R.id.tl_cast)
        assertEquals(listOf("Photos", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Syinix-TV  Cast", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val service = TvCastActivity.getIntentForService()
        assertEquals(mac, service.getStringExtra("device_control_mac"))
        assertEquals("pid-tv", service.getStringExtra("device_control_pid"))
    }
}
