/*
 * Forwards dialog show, configuration change and release events to an InputDialogFoldEngine. It
 * does so only when requireInstallFlipEngine holds and an engine has been assigned; otherwise each
 * call does nothing. mContext and mInputDialogFoldEngine are public fields that the caller sets.
 * On release, the engine's animators and window layout listener are detached before the engine
 * itself is released.
 */
package com.transsion.widgetslib.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.WindowLayoutInfo;

import mifi.logging.CoroutineScopeFactory;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InputDialogFoldEngineWrapper {

    public Context mContext;

    @Nullable
    public InputDialogFoldEngine mInputDialogFoldEngine;

    /**
     * Defaults to false, which keeps requireInstallFlipEngine false until
     * setMRequireHungStatus(true) is called.
     */
    public boolean mRequireHungStatus;

    public final boolean getMRequireHungStatus() {
        return this.mRequireHungStatus;
    }

    public final void onConfigurationChanged(@NotNull Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfigure");
        if (requireInstallFlipEngine() && mInputDialogFoldEngine != null) {
            InputDialogFoldEngine engine = mInputDialogFoldEngine;
            engine.initWindowSoftInputMode();
            InputDialogInputManager inputManager = engine.getMInputDialogInputManager();
            // The stored orientation later decides whether ImeInsetsListener reports keyboard
            // visibility. setOffset recomputes only from the saved window height and the real
            // screen height.
            inputManager.mCurrentScreenOrientation = configuration.orientation;
            inputManager.setOffset();
            // Any null link from view to configuration leaves portrait false; the value is used
            // only in the message below.
            boolean portrait = false;
            View view = inputManager.view;
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration current = resources.getConfiguration();
                        if (current != null && current.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            portrait = true;
                        }
                    }
                }
            }
            CoroutineScopeFactory.v(null, "onConfigurationChanged:  " + portrait);
        }
    }

    public final void setMRequireHungStatus(boolean mRequireHungStatus) {
        this.mRequireHungStatus = mRequireHungStatus;
    }

    public final void onShow() {
        if (requireInstallFlipEngine() && mInputDialogFoldEngine != null) {
            InputDialogFoldEngine engine = mInputDialogFoldEngine;
            CoroutineScopeFactory.v(null, "onShow: ");
            // engine.onShow runs first, then onActivityStarted receives the context as mapped by
            // Utils.transformContext.
            engine.onShow();
            engine.onActivityStarted(Utils.transformContext(mContext));
        }
    }

    public final void release() {
        if (requireInstallFlipEngine() && mInputDialogFoldEngine != null) {
            InputDialogFoldEngine engine = mInputDialogFoldEngine;
            // Stop running animations before detaching the layout listener
            ValueAnimator enterAnimator = engine.mEnterValueAnimator;
            if (enterAnimator != null && enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            ValueAnimator exitAnimator = engine.mExitValueAnimator;
            if (exitAnimator != null && exitAnimator.isRunning()) {
                exitAnimator.cancel();
            }
            WindowInfoTrackerCallbackAdapter tracker =
                    engine.getWindowInfoTracker();
            // With no tracker or no stored callback the listener removal is skipped, and the
            // engine is still released.
            if (tracker != null) {
                Consumer<WindowLayoutInfo> layoutCallback = engine.mLayoutStateChangeCallback;
                if (layoutCallback != null) {
                    tracker.removeWindowLayoutInfoListener(layoutCallback);
                }
            }
            engine.release();
        }
    }

    /**
     * All five conditions must hold: a non-null mContext, a non-null result from
     * Utils.transformContext, Utils.ATLEAT_R, mRequireHungStatus and
     * Utils.OS_FOLD_FLIP_SCREEN_SUPPORT. The && chain stops at the first false, so
     * transformContext is not called on a null mContext.
     */
    public final boolean requireInstallFlipEngine() {
        return mContext != null && Utils.transformContext(mContext) != null && Utils.ATLEAT_R &&
                mRequireHungStatus && Utils.OS_FOLD_FLIP_SCREEN_SUPPORT;
    }
}
