/*
 * Hosts CommonDialog inside a Compose activity, with its visibility read from a mutable state
 * flag. Its onDismiss lambda counts each dismissal and clears the flag. idle() pushes state writes
 * to Compose and then runs the main looper, so every step of the test is followed by an idle()
 * before anything is asserted.
 */
package com.syretro.nebula.compose_base.config

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The shared confirm dialog closed with Back tells its caller, which can then show it again. Its own sandbox:
 * Compose's main-thread dispatcher is static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.compose_base.config"])
class CommonDialogTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    private fun idle() {
        // State written outside a composition reaches the recomposer only once the snapshot is
        // applied; without this call, the looper run below could miss the change.
        Snapshot.sendApplyNotifications()
        // Advances the paused main looper by 100 ms, running every task due by then, including
        // Compose frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun backTellsTheCallerWhichShowsTheDialogAgain() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var visible by mutableStateOf(true)
        var dismissed = 0
        activity.setContent {
            CommonDialog(visible = visible, content = "Update the app", onDismiss = { dismissed++; visible = false })
        }
        idle()
        val first = ShadowDialog.getLatestDialog() as ComponentDialog
        // Back goes through the dialog's own dispatcher, the one a ComponentDialog handles, not
        // through the activity's dispatcher.
        first.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(1, dismissed)

        // Written outside the composition, so it takes effect only after the idle() that follows.
        visible = true
        idle()
        val again = ShadowDialog.getLatestDialog()
        // The first dialog was dismissed, so a visible dialog must be a newly created instance.
        assertNotSame(first, again)
        assertTrue(again.isShowing)
    }
}
