/*
 * Calls the owning DynamicBlur's updateBlurViewBackground on every view-tree scroll change, so the
 * blurred background follows scrolling.
 */
package com.transsion.widgetslib.blur;

import android.view.ViewTreeObserver;

/**
 * ScrollChanged监听，
 * 调用DynamicBlur.updateBlurViewBackground().*/
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    private final DynamicBlur owner;
    public ScrollChangedListener(DynamicBlur owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        this.owner.updateBlurViewBackground();
    }
}
