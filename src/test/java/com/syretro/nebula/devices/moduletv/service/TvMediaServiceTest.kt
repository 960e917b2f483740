package com.syretro.nebula.devices.moduletv.service

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.devices.moduletv.MediaRowsProvider
import com.syretro.nebula.devices.moduletv.device.LeBoTvDeviceControlProvide
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel.CastState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * Job 7.3 from the video page: a tapped video is handed to TvMediaService, which checks that the
 * selected TV answers, starts the playback there (the cast page sees PLAYING) and shows its
 * notification; the notification's stop action ends the cast as stopped by the user.
 */
@RunWith(RobolectricTestRunner::class)
class TvMediaServiceTest {

    @After
    fun tearDown() {
        TvCastActivity.mMediaCastViewModel = null
        TvSdkUtil.mSelectedDeviceInfo = null
        GlobalContext.stopKoin()
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun tappedVideoPlaysOnTheTvUntilTheNotificationStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        MediaRowsProvider.videos = listOf("/sdcard/Movies/clip.mp4" to 125000L)
        Robolectric.setupContentProvider(MediaRowsProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS)
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { tv ->
            TvSdkUtil.mSelectedDeviceInfo = LelinkServiceInfo("SmartTV", tv.inetAddress.hostAddress, tv.localPort, "AA:BB:CC:DD:EE:03")
            val intent = shadowOf(LeBoTvDeviceControlProvide(null, "pid-tv").getPendingIntent(app, "AA:BB:CC:DD:EE:03")).savedIntent
            val activity = Robolectric.buildActivity(TvCastActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = findList(activity.mFragments[1].requireView())!!
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val model = TvCastActivity.mMediaCastViewModel!!
            assertEquals("/sdcard/Movies/clip.mp4", (model.mCurrentCastMediaUIModel.value as VideoUIModel).uri)
            val play = shadowOf(app).nextStartedService
            assertEquals(1, play.getIntExtra("action_mode", 0))
            val service = Robolectric.buildService(TvMediaService::class.java, play).create().startCommand(0, 1).get()
            // The TV check runs on an IO thread.
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (model.mCurrentCastingState.value == CastState.PLAYING) break
                Thread.sleep(10)
            }
            assertEquals(CastState.PLAYING, model.mCurrentCastingState.value)

            val notification = shadowOf(service).lastForegroundNotification
            notification.actions[0].actionIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(true, model.mStoppedByUser.value)
            assertNull(model.mCurrentCastMediaUIModel.value)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }
}
