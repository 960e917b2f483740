package com.syretro.nebula.devices.matter.view.config

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The colour temperature slider, dragged once and then given a new percent and a new callback by its page, is dragged
 * on from where it now shows its thumb, and the drag's end goes to the new callback. Its own sandbox: Compose's
 * main-thread dispatcher is static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.view.config.TempSliderContentKt"])
class TempSliderTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    /** A frame or two: the slider places its thumb in the frame after its layout sets it. */
    private fun idle() {
        repeat(2) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** A finger down at x, y of the window, moved 40 px right in ten steps and lifted. */
    private fun drag(window: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20L * i, MotionEvent.ACTION_MOVE, x + 4 * i, y, 0))
            idle()
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x + 40, y, 0))
        idle()
    }

    @Test
    fun dragAfterANewPercentStartsAtTheShownThumbAndReportsToTheNewCallback() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val reported = mutableListOf<String>()
        var percent by mutableStateOf(0f)
        var onDragEnd by mutableStateOf<(Int) -> Unit>({ reported += "first $it" })
        // At mdpi the track is 218 px and the thumb 18 px, so the thumb travels 200 px.
        activity.setContent { TempSlider(percent, Modifier.width(218.dp), onDragEnd) }
        idle()
        val slider = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        val window: View = activity.window.decorView
        // A first drag, from the thumb at 0, goes to the first callback.
        drag(window, at[0] + 9f, at[1] + 9f)
        assertEquals(1, reported.size)

        percent = 0.5f
        onDragEnd = { reported += "second $it" }
        idle()
        // Laid out again, the slider shows its thumb at the new percent, 100 px.
        slider.requestLayout()
        idle()
        drag(window, at[0] + 109f, at[1] + 9f)

        // Past the touch slop the thumb goes on from 100 px, so the drag ends above 50 percent.
        assertEquals(2, reported.size)
        val end = reported.last()
        assertTrue(end, end.startsWith("second ") && end.removePrefix("second ").toInt() in 51..70)
    }
}
