/*
 * Watches every activity in the application on behalf of one ExpansionScreen. Each callback only
 * logs, except onActivityDestroyed, which destroys the screen when the destroyed activity is the
 * one the screen was built with. The screen's three-argument constructor registers this watcher,
 * and its destroy unregisters it.
 */
package com.hpplay.component.screencapture.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hpplay.component.common.utils.CLog;

class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    final ExpansionScreen screen;

    public ActivityLifecycleWatcher(ExpansionScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        CLog.i("ExpansionMirrorScreen", " onActivityCreated ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // getActivity returns null once destroy or onDisplayRemoved has cleared the screen's
        // activity, so events that arrive after teardown are ignored.
        if (ExpansionScreen.getActivity(screen) != null) {
            CLog.i("ExpansionMirrorScreen", " onActivityDestroyed " + activity.hashCode() + " hash code " + ExpansionScreen.getActivity(screen).hashCode());
            // Matches by hash code to pick out the screen's own activity; when any other activity
            // is destroyed, the event is only logged.
            if (activity.hashCode() == ExpansionScreen.getActivity(screen).hashCode()) {
                screen.destroy();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        CLog.i("ExpansionMirrorScreen", " onActivityPaused ");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CLog.i("ExpansionMirrorScreen", " onActivityResumed ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        CLog.i("ExpansionMirrorScreen", " onActivitySaveInstanceState ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        CLog.i("ExpansionMirrorScreen", " onActivityStarted ");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CLog.i("ExpansionMirrorScreen", " onActivityStopped ");
    }
}
