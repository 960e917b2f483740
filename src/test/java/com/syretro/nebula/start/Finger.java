package com.syretro.nebula.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

/**
 * The tests' finger: touch events put down and lifted through a window, so a covered, hidden, empty or disabled view
 * does not get them (performClick would).
 */
public final class Finger {
    private Finger() {
    }

    /** A finger put down at (x, y) of the window's view and lifted. */
    public static void tap(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at (x, y) of the window's view, moved dy down (up when negative) in ten steps and lifted. */
    public static void swipe(View window, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap as a user makes it: a second after the last (the pages' click guard ignores quicker ones), the view's scroll
     * views bring it into the window as a user scrolls to it, and the finger goes down and up at its centre there; the
     * view must show in the window with a height.
     */
    public static void tap(View view) {
        float[] at = centre(view);
        tap(view.getRootView(), at[0], at[1]);
    }

    /** A tap on the toolbar's Back, its navigation button (a page whose head gives no Back has none). */
    public static void tapBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(toolbar + " shows no Back");
    }

    /** A long press as a user makes it: as {@link #tap(View)}, but the finger rests past the long-press time. */
    public static void longPress(View view) {
        float[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's centre in its window, once it is brought into the window a second after the last tap. */
    private static float[] centre(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        assertTrue(view + " is not in the window", view.isShown() && view.getHeight() > 0
                && x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight());
        return new float[] {x, y};
    }
}
