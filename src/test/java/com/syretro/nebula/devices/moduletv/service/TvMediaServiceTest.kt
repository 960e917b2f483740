package com.syretro.nebula.devices.moduletv.service

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.MediaRowsProvider
import com.syretro.nebula.devices.moduletv.device.LeBoTvDeviceControlProvide
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel.CastState
import com.syretro.nebula.start.Finger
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
import org.robolectric.annotation.GraphicsMode
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * From the video page: a tapped video is handed to TvMediaService, which checks that the
 * selected TV answers, starts the playback there (the cast page sees PLAYING) and shows its
 * notification; the page's play button (pause art while it plays, play art while paused) pauses
 * and resumes it and its seek bar seeks; the notification's stop action ends the cast as stopped
 * by the user.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the play button's art is compared by its pixels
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
            Finger.tap(activity.findViewById<TabLayout>(R.id.tl_cast).getTabAt(1)!!.view)
            // The pager scrolls to the videos as the screen draws its next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            activity.findViewById<ViewPager>(R.id.vp_cast).computeScroll()
            val list = findList(activity.mFragments[1].requireView())!!
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val model = TvCastActivity.mMediaCastViewModel!!
            assertEquals("/sdcard/Movies/clip.mp4", (model.mCurrentCastMediaUIModel.value as VideoUIModel).uri)
            val play = shadowOf(app).nextStartedService
            assertEquals(1, play.getIntExtra("action_mode", 0))
            val controller = Robolectric.buildService(TvMediaService::class.java, play).create().startCommand(0, 1)
            val service = controller.get()
            // The TV check runs on an IO thread.
            val deadline = System.currentTimeMillis() + 30_000
            while (model.mCurrentCastingState.value != CastState.PLAYING && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            assertEquals(CastState.PLAYING, model.mCurrentCastingState.value)

            // The page's play button pauses the cast, then resumes it; the seek bar sends its position.
            // While the video plays the button shows the pause art, while paused the play art.
            val page = activity.mFragments[1].requireView()
            val playButton = page.findViewById<ImageView>(R.id.iv_play)
            fun shows(art: Int) = (playButton.drawable.current as BitmapDrawable).bitmap
                .sameAs((ContextCompat.getDrawable(playButton.context, art) as BitmapDrawable).bitmap)
            assertTrue(shows(R.drawable.tv_ic_pause))
            for ((mode, state) in listOf(2 to CastState.PAUSED, 4 to CastState.PLAYING)) {
                Finger.tap(playButton)
                val command = shadowOf(app).nextStartedService
                assertEquals(mode, command.getIntExtra("action_mode", 0))
                controller.withIntent(command).startCommand(0, mode)
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(state, model.mCurrentCastingState.value)
                assertTrue(shows(if (state == CastState.PLAYING) R.drawable.tv_ic_pause else R.drawable.tv_ic_play))
            }
            val bar = page.findViewById<SeekBar>(R.id.seek_bar)
            bar.progress = 60
            (SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener").apply { isAccessible = true }
                .get(bar) as SeekBar.OnSeekBarChangeListener).onStopTrackingTouch(bar)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val seek = shadowOf(app).nextStartedService
            assertEquals(5, seek.getIntExtra("action_mode", 0))
            assertEquals(60, seek.getIntExtra("seek_position", 0))

            val notification = shadowOf(service).lastForegroundNotification
            notification.actions[0].actionIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(true, model.mStoppedByUser.value)
            assertNull(model.mCurrentCastMediaUIModel.value)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }
}
