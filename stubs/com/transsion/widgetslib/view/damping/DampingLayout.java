package com.transsion.widgetslib.view.damping;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose content can be pulled past its edges (the over-scroll listener moves its scroll
 * bar and state), with an optional scroll bar on the end side that fades out when idle, and a
 * refresh state.
 */
public class DampingLayout extends FrameLayout {
    private static final long FADE_DELAY = 1000L;

    public boolean mHasScrollBar;
    public View mViewScrollBar;
    public Animator mAnimScrollBarFade;
    /** The scroll bar's bounds while it is pulled. */
    public final Rect mRect = new Rect();
    /** Shortest length the pulled scroll bar keeps, in px. */
    public int mBarPullMinLen;
    /** Current pull distance; positive past the top, negative past the bottom. */
    public float mOverScrollDistance;
    public boolean mIsRefreshing;
    public boolean mIsAbortRefreshing;

    private final Runnable mFadeRunnable = this::fadeScrollBar;

    public DampingLayout(Context context) {
        this(context, null);
    }

    public DampingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarPullMinLen = (int) (12 * density);
    }

    /** Adds the scroll bar: a thin rounded bar on the end side. */
    public void setScrollBarEnabled(boolean enabled) {
        mHasScrollBar = enabled;
        if (enabled && mViewScrollBar == null) {
            float density = getResources().getDisplayMetrics().density;
            mViewScrollBar = new View(getContext());
            GradientDrawable bar = new GradientDrawable();
            bar.setColor(Color.argb(0x66, 0, 0, 0));
            bar.setCornerRadius(2 * density);
            mViewScrollBar.setBackground(bar);
            mViewScrollBar.setAlpha(0f);
            addView(mViewScrollBar, new LayoutParams((int) (4 * density), (int) (48 * density), Gravity.END | Gravity.TOP));
        }
    }

    /** Cancels animator if it is running. */
    public static void cancelAnim(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /** Schedules the scroll bar's fade, replacing a pending one. */
    public void sendScrollBarFadeMsg() {
        removeCallbacks(mFadeRunnable);
        postDelayed(mFadeRunnable, FADE_DELAY);
    }

    private void fadeScrollBar() {
        if (mViewScrollBar == null) {
            return;
        }
        cancelAnim(mAnimScrollBarFade);
        mAnimScrollBarFade = ObjectAnimator.ofFloat(mViewScrollBar, View.ALPHA, mViewScrollBar.getAlpha(), 0f);
        mAnimScrollBarFade.start();
    }

    /** Ends the refresh state once the pull has returned to rest. */
    public void refreshFinishAnim() {
        mIsRefreshing = false;
        mIsAbortRefreshing = false;
        mOverScrollDistance = 0f;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFadeRunnable);
        cancelAnim(mAnimScrollBarFade);
        super.onDetachedFromWindow();
    }
}
