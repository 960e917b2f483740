/*
 * Checks that HomeViewModel's offline reminder, set to true and then to false before the main
 * looper runs, ends FALSE.
 */
package com.transsion.tslrouter.home.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeViewModelTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The reminder shown and then hidden before the main thread runs ends hidden. */
    @Test
    public void reminderShownThenHiddenEndsHidden() {
        HomeViewModel model = new HomeViewModel(RuntimeEnvironment.getApplication());
        // Runs the work the constructor queued, so only the two calls below are pending when the
        // looper next runs.
        shadowOf(Looper.getMainLooper()).idle();
        model.setOfflineReminderShow(true);
        model.setOfflineReminderShow(false);
        // Delivers whatever the two calls posted before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.getIsOfflineReminderShow().getValue());
    }
}
