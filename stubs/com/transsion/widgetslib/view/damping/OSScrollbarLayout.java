package com.transsion.widgetslib.view.damping;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that draws its own scroll bar for a scrolling child: the bar's length follows the
 * visible share of the content and its position the scroll offset; it fades out when idle.
 */
public class OSScrollbarLayout extends FrameLayout {
    private static final long FADE_DELAY = 1000L;

    /** The child's last scroll range, in px. */
    public int mScrollRange;
    /** The bar's length, in px; 0 until updateScrollBar computes it. */
    public int mHeight;

    private final View mBar;
    private Animator mFade;
    private final Runnable mFadeRunnable = this::fadeOut;

    public OSScrollbarLayout(Context context) {
        this(context, null);
    }

    public OSScrollbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBar = new View(context);
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(Color.argb(0x66, 0, 0, 0));
        bar.setCornerRadius(2 * density);
        mBar.setBackground(bar);
        mBar.setAlpha(0f);
        addView(mBar, new LayoutParams((int) (4 * density), 0, Gravity.END | Gravity.TOP));
    }

    /** Sizes and places the bar for scrollView's range and offset. */
    public void updateScrollBar(View scrollView, int range, int offset) {
        int extent = scrollView.getHeight();
        if (range <= extent || range <= 0) {
            mBar.setVisibility(GONE);
            return;
        }
        mBar.setVisibility(VISIBLE);
        if (mHeight == 0) {
            mHeight = Math.max(extent * extent / range, (int) (24 * getResources().getDisplayMetrics().density));
            LayoutParams lp = (LayoutParams) mBar.getLayoutParams();
            lp.height = mHeight;
            mBar.setLayoutParams(lp);
        }
        float fraction = Math.min(1f, offset / (float) (range - extent));
        mBar.setTranslationY(fraction * (getHeight() - mHeight));
    }

    /** Shows the bar and fades it out after a second without scrolling. */
    public void playAnimScrollBarFade() {
        if (mFade != null) {
            mFade.cancel();
        }
        mBar.setAlpha(1f);
        removeCallbacks(mFadeRunnable);
        postDelayed(mFadeRunnable, FADE_DELAY);
    }

    private void fadeOut() {
        mFade = ObjectAnimator.ofFloat(mBar, View.ALPHA, 1f, 0f);
        mFade.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFadeRunnable);
        super.onDetachedFromWindow();
    }
}
