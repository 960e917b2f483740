package com.transsion.widgetslib.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.transsion.widgetslib.view.swipmenu.OverScroller$SplineOverScroller;

/**
 * The kind R8 merged into SpringUpdateListener from the swipe menu's OverScroller$SplineOverScroller, a nested
 * class of the OS widget library's scroller that this build does not hold; nothing in the app
 * creates a SpringUpdateListener of this kind. SpringUpdateListener keeps the press/release kinds.
 */
public final class SpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {

    private final Object target;
    private final int kind;

    public SpringUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (kind) {
            default:
                //OverScroller
                OverScroller$SplineOverScroller scroller = (OverScroller$SplineOverScroller) target;

                // The scroller only forwards the spring values to its own listener.
                if (scroller.mOnAnimationUpdateListener != null) {
                    scroller.mOnAnimationUpdateListener.onAnimationUpdate(animation, value, velocity);
                }
                break;
        }
    }
}
