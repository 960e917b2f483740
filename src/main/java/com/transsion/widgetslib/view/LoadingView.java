/*
 * Wraps a Lottie animation view inflated from a layout and posts a LoadingAnimationStarter that
 * receives this view and whether dark mode was on at construction. release undoes that setup: it
 * cancels the pending starter, optionally drops the child views and stops the animation. Any
 * exception during setup or release is printed and swallowed.
 */
package com.transsion.widgetslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;


@Deprecated
public class LoadingView extends FrameLayout {
    public LottieAnimationView mAnimationView;
    public LoadingAnimationStarter mRunnable;
    /**
     * When true, release also removes the inflated children; setAutoAnim changes this before
     * release is called.
     */
    public boolean mIsAutoAnim = true;

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        boolean darkMode = Utils.isDarkMode(getContext());
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.os_layout_loading, null);
            addView(view);
            mAnimationView = findViewById(R.id.loadingView);
            mRunnable = new LoadingAnimationStarter(this, darkMode);
            // Posting defers the starter until the view's message queue runs it, after
            // construction returns.
            post(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        try {
            if (mRunnable != null) {
                // Removes the starter if it has not run yet, so it cannot start after release.
                removeCallbacks(mRunnable);
            }
            if (mIsAutoAnim) {
                removeAllViews();
            }
            if (mAnimationView != null) {
                // Resets to the first frame before cancelling, so a reused view does not show a
                // mid-animation frame.
                mAnimationView.setProgress(0.0f);
                mAnimationView.cancelAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoAnim(boolean isAutoAnim) {
        mIsAutoAnim = isAutoAnim;
    }
}
