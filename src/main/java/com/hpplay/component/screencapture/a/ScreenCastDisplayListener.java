/*
 * Tracks one display at a time for a ScreenCast and opens an ExpansionScreen on it. onDisplayAdded
 * claims the first display seen while idle and marks it pending; the next onDisplayChanged for
 * that id builds and shows the screen on the bound activity; onDisplayRemoved forgets the id and
 * dismisses the screen. bindActivity must be called first, or no screen is created. The ScreenCast
 * and the activity are held weakly, and each display callback returns early once the ScreenCast is
 * gone; setQuitting resets tracking and, while quitting is true, blocks screen creation.
 */
package com.hpplay.component.screencapture.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;

import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.screencapture.ScreenCast;

import java.lang.ref.WeakReference;

/**
 * Android 17 virtual screen generation and destruction monitoring
 */
@TargetApi(17)
public class ScreenCastDisplayListener implements DisplayManager.DisplayListener {

    private static final String TAG = "ScreenCastDisplayListener";

    /**
     * True from claiming a display in onDisplayAdded until its first matching onDisplayChanged, so
     * a claimed display triggers at most one build attempt.
     */
    private boolean pending = false;
    private WeakReference<Activity> activity;
    private View view;
    private ExpansionScreen screen;
    private WeakReference<ScreenCast> screenCast;

    /**
     * -1 means that no display is claimed.
     */
    private int displayId = -1;

    boolean quitting = false;

    public ScreenCastDisplayListener(ScreenCast screenCast) {
        this.screenCast = new WeakReference<>(screenCast);
        CLog.i(TAG, "ScreenCastDisplayListener create");
    }

    public void bindActivity(Activity activity, View view) {
        this.activity = new WeakReference<>(activity);
        this.view = view;
    }

    public ScreenCast getScreenCast() {
        if (screenCast == null) {
            CLog.i(TAG, "getReference Reference is null");
            return null;
        }
        ScreenCast screenCast = this.screenCast.get();
        if (screenCast == null) {
            CLog.i(TAG, " getReference screenCast is null");
            return null;
        }
        CLog.i(TAG, "screenCast not null");
        return screenCast;
    }

    /**
     * Unlike dismissScreen, this fully destroys the screen and drops the reference, so the next
     * handled onDisplayChanged builds a new one.
     */
    public void releaseScreen() {
        try {
            if (screen != null) {
                screen.destroy();
                screen = null;
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }


    @Override
    public void onDisplayAdded(int displayId) {
        CLog.d(TAG, "onDisplayAdded id=" + displayId + " " + pending);
        if (getScreenCast() == null) return;
        // Displays added while another is tracked are dropped; for example, if ids 5 then 6 are
        // added, displayId becomes 5 and 6 is ignored until 5 is removed.
        if (!pending && this.displayId == -1) {
            pending = true;
            this.displayId = displayId;
        }
    }

    @Override
    public void onDisplayChanged(int displayId) {
        CLog.i(TAG, "onCreateScreen id=" + displayId + "  " + this.displayId);
        if (getScreenCast() == null) return;
        // Only the first change event after the claim does any work; later changes find pending
        // false.
        if (this.displayId == displayId && !quitting && pending) {
            pending = false;
            try {
                Display display = getScreenCast().displayManager.getDisplay(displayId);
                // pending is already cleared, so if the display is missing here, this id is not
                // retried until it is removed and a display is added again.
                if (display == null) return;
                // A live screen is reused; a new one is built only when there is none or the
                // previous one was destroyed.
                if (screen == null || screen.isDestroyed()) {
                    Activity act = activity == null ? null : activity.get();
                    if (act != null && !act.isDestroyed() && !act.isFinishing()) {
                        screen = new ExpansionScreen(act, display, view);
                        CLog.i(TAG, "-------------> onCreateScreen  call user ");
                        screen.show();
                    } else {
                        CLog.i(TAG, "the activity is finish");
                    }
                }
            } catch (Exception e) {
                // resetEncoderCount lives on the ScreenCast and is never lowered here, so this
                // path causes at most two resets in total.
                CLog.w(TAG, e);
                // retry the encoder at most twice after a failure
                if (screenCast.get().resetEncoderCount < 2) {
                    ++screenCast.get().resetEncoderCount;
                    screenCast.get().resetEncoder();
                }
            }
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        CLog.i(TAG, "onDisplayRemoved id=" + displayId);
        if (getScreenCast() == null) return;
        // Removal events for any other display are ignored.
        if (this.displayId == displayId) {
            pending = false;
            this.displayId = -1;
            // Only dismisses; the screen object is kept, and full teardown is left to
            // releaseScreen or to the screen's own onDisplayRemoved.
            dismissScreen();
        }
    }


    /**
     * Besides setting the flag, this clears the tracked display, so once quitting is set back to
     * false a newly added display can be claimed.
     */
    public void setQuitting(boolean quitting) {
        this.quitting = quitting;
        this.displayId = -1;
        this.pending = false;
        CLog.i(TAG, "------- quit -------  ");
    }


    public void dismissScreen() {
        try {
            if (screen!=null && screen.isShowing()) {
                screen.dismiss();
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }
}
