/*
 * A Presentation that shows a given view on a secondary display, tied to the activity passed as
 * its context. The three-argument constructor registers a lifecycle watcher, so destroying that
 * activity tears the screen down. destroy marks the screen as destroyed, removes the view from its
 * parent on the UI thread, unregisters the watcher, dismisses the dialog and notifies the
 * ScreenCallback. display and hideScreen split by API level: below O they report show and hide
 * through the callback (hideScreen also dismisses), while from O on display calls show itself if
 * the activity is still alive.
 */
package com.hpplay.component.screencapture.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.hpplay.component.common.utils.CLog;

/**
 * Android 17 Capture virtual screen expansion support
 */
@TargetApi(17)
public class ExpansionScreen extends Presentation {
    private static final String TAG = "ExpansionMirrorScreen";
    private View view;
    private Activity activity;
    /**
     * Built during field initialization, before the constructor body runs, so it refers to this
     * screen from the start; only the three-argument constructor registers it.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleWatcher(this);
    private ScreenCallback callback;
    /**
     * Set by destroy and never reset; ScreenCastDisplayListener checks it to decide whether a new
     * screen must be built.
     */
    private boolean destroyed;

    public ExpansionScreen(Context outerContext, Display display, View view) {
        super(outerContext, display);
        // The cast throws ClassCastException for a non-Activity context, so both constructors
        // require an activity.
        activity = (Activity) outerContext;
        this.view = view;
        CLog.i(TAG, "------- ExpansionScreen ---- " + (this.view == null));
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * These static accessors let ActivityLifecycleWatcher and ViewRemover read and change the
     * private fields.
     */
    public static Activity getActivity(ExpansionScreen screen) {
        return screen.activity;
    }

    public static View getView(ExpansionScreen screen) {
        return screen.view;
    }

    public static View setView(ExpansionScreen screen, View view) {
        screen.view = view;
        return view;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * Synchronized together with hideScreen, so a teardown and a hide on the same screen cannot
     * interleave.
     */
    public synchronized void destroy() {
        this.destroyed = true;
        this.onStop();
        CLog.i(TAG, " onDestroy  ");
        try {
            // activity is null after an earlier destroy or onDisplayRemoved, so a repeat call
            // skips view removal and unregistering, but still dismisses if showing and still calls
            // onDestroy.
            if (activity != null) {
                // runOnUiThread runs the removal at once when already on the UI thread and
                // otherwise posts it there.
                activity.runOnUiThread(new ViewRemover(this));
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                // Clearing the reference turns later back presses, and the watcher's destroy
                // check, into no-ops.
                activity = null;
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        if (isShowing()) {
            dismiss();
        }
        if (callback != null) {
            callback.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.i(TAG, "------- onCreate ---- " + (view == null) + " === " + this.hashCode());
        // onCreate runs on the first show, so the view must still be set at that point; only
        // ViewRemover clears it, during destroy.
        setContentView(view);
    }

    @Override
    public void onDisplayRemoved() {
        super.onDisplayRemoved();
        CLog.i(TAG, "------- onDisplayRemoved ---- ");
        destroy();
        activity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is forwarded to the owning activity and always consumed, so Back never closes the
        // presentation; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {
                CLog.i(TAG, "------onKeyDown ----- ");
                activity.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public synchronized void hideScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isShowing()) {
                dismiss();
            }
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    public void setCallback(ScreenCallback callback) {
        this.callback = callback;
    }

    public void display() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (callback != null) {
                callback.onShow();
            }
        } else {
            if (!isShowing()) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    show();
                }
            }
        }
    }

    public interface ScreenCallback {
        void onShow();

        void onHide();

        void onDestroy();
    }

    /**
     * Unlike the three-argument constructor, this one registers no lifecycle watcher, so this
     * screen is torn down only by an explicit destroy or by display removal.
     */
    public ExpansionScreen(Context outerContext, Display display, View view, int theme) {
        super(outerContext, display, theme);
        activity = (Activity) outerContext;
        this.view = view;
    }
}
