package com.transsion.widgetslib.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.transsion.widgetslib.view.swipmenu.OverScroller$SplineOverScroller;

/**
 * The kind R8 merged into SpringEndListener from the swipe menu's OverScroller$SplineOverScroller, a nested
 * class of the OS widget library's scroller that this build does not hold; nothing in the app
 * creates a SpringEndListener of this kind. SpringEndListener keeps the press/release kinds.
 */
public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {

    private final Object target;
    private final int kind;

    public SpringEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (kind) {
            default:
                //OverScroller
                OverScroller$SplineOverScroller scroller = (OverScroller$SplineOverScroller) target;
                scroller.finish();
                scroller.mState = 0;
                // The final spring value is truncated to an int position.
                scroller.mCurrentPosition = (int) value;
                break;
        }
    }
}
