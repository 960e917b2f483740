package com.syretro.nebula.devices.moduletv.iml

import android.os.Looper
import cloudgw.CloudGatewayServer
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devices.moduletv.device.LeBoTvDeviceControlProvide
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV facade: when the home screen closes, the app asks the TV module (ILeboTvSpi) to
 * clear its cast; the cast in progress is marked stopped by the user and the shared cast state is
 * dropped. Its own sandbox (the instrumented package makes a new one): the earbud module's
 * lifecycle hook, which MainActivity's close also runs, unregisters a receiver that a process-wide
 * repository registered with the first test's application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.moduletv.iml"])
class LeboTvImlTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        TvCastActivity.mMediaCastViewModel = null
        GlobalContext.stopKoin()
    }

    @Test
    fun closingTheHomeScreenEndsTheTvCast() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = shadowOf(LeBoTvDeviceControlProvide(null, "pid-tv").getPendingIntent(app, "AA:BB:CC:DD:EE:05")).savedIntent
        Robolectric.buildActivity(TvCastActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val cast = TvCastActivity.mMediaCastViewModel!!

        main.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(TvCastActivity.mMediaCastViewModel)
        assertEquals(true, cast.mStoppedByUser.value)
    }
}
