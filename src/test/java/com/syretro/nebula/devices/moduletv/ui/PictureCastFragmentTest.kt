package com.syretro.nebula.devices.moduletv.ui

import android.Manifest
import android.os.Looper
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.MediaRowsProvider
import com.syretro.nebula.devices.moduletv.adapter.ImageRecyclerAdapter
import com.syretro.nebula.devices.moduletv.device.LeBoTvDeviceControlProvide
import com.syretro.nebula.devices.moduletv.service.TvMediaService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * From the cast page: the Photos tab lists the phone's image folders (white-listed types,
 * Camera first, with their counts) and a tapped photo becomes the current cast and is sent to the
 * casting service with the play action; another folder chosen shows its photos.
 */
@RunWith(RobolectricTestRunner::class)
class PictureCastFragmentTest {

    @After
    fun tearDown() {
        TvCastActivity.mMediaCastViewModel = null
        GlobalContext.stopKoin()
    }

    @Test
    fun tappedPhotoIsCastToTheTv() {
        val app = RuntimeEnvironment.getApplication()
        MediaRowsProvider.images = listOf(
            "/sdcard/Pictures/Shots/s1.png" to "image/png",
            "/sdcard/DCIM/Camera/c1.jpg" to "image/jpeg",
            "/sdcard/DCIM/Camera/c2.gif" to "image/gif"
        )
        Robolectric.setupContentProvider(MediaRowsProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val intent = shadowOf(LeBoTvDeviceControlProvide(null, "pid-tv").getPendingIntent(app, "AA:BB:CC:DD:EE:02")).savedIntent
        val activity = Robolectric.buildActivity(TvCastActivity::class.java, intent).setup().get()
        val page = activity.mFragments[0].requireView()
        val spinner = page.findViewById<Spinner>(R.id.pop_spinner)
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The folders are read on an io thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (grid.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(listOf("Camera(1)", "Shots(1)"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })

        grid.getChildAt(0).findViewById<ImageView>(R.id.image_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("/sdcard/DCIM/Camera/c1.jpg", TvCastActivity.mMediaCastViewModel!!.mCurrentCastMediaUIModel.value!!.uri)
        val play = shadowOf(app).nextStartedService
        assertEquals(TvMediaService::class.java.name, play.component!!.className)
        assertEquals(1, play.getIntExtra("action_mode", 0))

        // Another folder chosen in the spinner shows its own photos (reported as the spinner does after its
        // layout: Robolectric's setSelection reports the pick without the selected view).
        spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/sdcard/Pictures/Shots/s1.png"), (grid.adapter as ImageRecyclerAdapter).mDataList.map { it.mUri })
    }
}
