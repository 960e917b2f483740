/*
 * Supplies activity lifecycle callbacks whose created, resumed, paused, save-instance-state and
 * destroyed events do nothing beyond argument checks. These five are final, so a subclass cannot
 * react to them. A subclass must implement onActivityStarted and onActivityStopped, the remaining
 * abstract callbacks of the interface.
 */
package com.transsion.widgetslib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The Bundle is checked under the name outState, while the nullable Bundle given to
        // onActivityCreated is not checked.
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }
}
