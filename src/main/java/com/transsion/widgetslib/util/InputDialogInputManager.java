/*
 * Holds the keyboard-related state of one dialog view: orientation, window height, a vertical
 * offset and whether the soft input is mid-animation. The constructor reads the orientation at
 * once and fills in the height after the view is laid out. registerListener attaches
 * ImeInsetsListener and ImeAnimationCallback, which read and update this state, and
 * InputDialogFoldEngineWrapper rewrites the orientation on configuration changes.
 */
package com.transsion.widgetslib.util;

import android.content.res.Configuration;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class InputDialogInputManager {

    public boolean mIsSoftInputStatusInChanging;

    public int mOffset;

    public int mWindowHeight;

    @Nullable
    public final View view;

    public int mCurrentScreenOrientation;

    public InputDialogInputManager(@Nullable View view) {
        this.view = view;
        mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
        // With a null view the orientation stays portrait, the height stays 0 and the offset is 0.
        if (view != null) {
            // Once laid out, the window's height is known and the offset is computed from it.
            view.post(() -> {
                mWindowHeight = view.getHeight();
                setOffset();
            });
            mCurrentScreenOrientation = view.getContext().getResources().getConfiguration().orientation;
        }
        // mWindowHeight is still 0 here, so a non-null view gets half the real screen height as
        // its offset until the posted task recomputes it.
        setOffset();
    }

    /**
     * block hears whether the keyboard is shown on each insets change (in portrait); the IME
     * inset animation marks the soft input as changing until it ends.
     */
    public final void registerListener(Function1<? super Boolean, Unit> block) {
        // Does nothing for a null view; a view keeps one apply-insets listener, so a second call
        // replaces the first.
        View view = this.view;
        if (view != null) {
            view.setOnApplyWindowInsetsListener(new ImeInsetsListener(this, block, view));
            ViewCompat.setWindowInsetsAnimationCallback(view, new ImeAnimationCallback(this));
        }
    }

    public final int getMOffset() {
        return this.mOffset;
    }

    public final int getMWindowHeight() {
        return this.mWindowHeight;
    }

    @Nullable
    public final View getView() {
        return this.view;
    }

    public final boolean getMIsSoftInputStatusInChanging() {
        return this.mIsSoftInputStatusInChanging;
    }

    public final void setMIsSoftInputStatusInChanging(boolean mIsSoftInputStatusInChanging) {
        this.mIsSoftInputStatusInChanging = mIsSoftInputStatusInChanging;
    }

    public final void setMOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    public final void setMWindowHeight(int mWindowHeight) {
        this.mWindowHeight = mWindowHeight;
    }

    /**
     * The offset is half the real screen height, by integer division, when the window height is at
     * most that half, and 0 otherwise. On a 2400 px screen, a 1000 px window gives 1200 and a 2000
     * px window gives 0; a null view always gives 0.
     */
    public final void setOffset() {
        View view = this.view;
        this.mOffset = view != null && this.mWindowHeight <= Utils.getRealScreenHeight(view.getContext()) / 2
                ? Utils.getRealScreenHeight(view.getContext()) / 2 : 0;
    }
}
