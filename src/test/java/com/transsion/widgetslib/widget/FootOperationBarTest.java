/*
 * Attaches a FootOperationBar with two tabs to a started Activity, then sends a press and release
 * at the centre of the second tab's layout through the window's root view. The press is held 150
 * ms before the release, and the listener must be told index 1 exactly once.
 */
package com.transsion.widgetslib.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syretro.nebula.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OS widgets' foot bar: a tap on a tab tells the page once which tab it was. */
@RunWith(RobolectricTestRunner.class)
public class FootOperationBarTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aTabHeldPastThePressDelayIsReportedOnce() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FootOperationBar bar = new FootOperationBar(page, null);
        bar.initShow(true);
        page.setContentView(bar);
        // The same icon serves both tabs; only the labels, Home and Me, tell them apart.
        bar.changeItems(new int[] {R.drawable.os_ic_foot_more_hios, R.drawable.os_ic_foot_more_hios},
                new String[] {"Home", "Me"});
        List<Integer> clicked = new ArrayList<>();
        bar.setOnFootOptBarClickListener(clicked::add);
        // Lets posted layout work run, so the tab has a size and position before it is located.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View tab = bar.getItemView(1).findViewById(R.id.os_fob_layout);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        // The centre of the tab in window coordinates, e.g. a tab at x 360 and 360 wide gives x
        // 540.
        float x = at[0] + tab.getWidth() / 2f;
        float y = at[1] + tab.getHeight() / 2f;
        View window = tab.getRootView();
        long now = SystemClock.uptimeMillis();
        // Sent to the root view, so the events travel down the view hierarchy as real input does.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 150 ms hold is longer than the platform's 100 ms tap timeout, so the view is pressed
        // before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> once = new ArrayList<>();
        once.add(1);
        // Exactly one entry, index 1: a repeated report or the wrong tab both fail here.
        assertEquals(once, clicked);
    }
}
