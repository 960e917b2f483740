/*
 * Updates the owning OSSpringPressSealAnimation when one of its springs stops, so the next spring
 * starts from the right scale, and then forwards the end to the user's end listener. Kind 0 is the
 * press spring and kind 1 the release spring; in both cases the target is cast to
 * OSSpringPressSealAnimation.
 */
package com.transsion.widgetslib.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * brief: SpringEndListener
 * description: end listener shared by the press/release animations (kind 0 and 1; the OverScroller
 * spline scroller's kind is in SpringEndListener.2.java)
 */

public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {

    private final Object target;
    private final int kind;

    public SpringEndListener(Object baseActivity, int i) {
        kind = i;
        target = baseActivity;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {

        OSSpringPressSealAnimation pressAnimation;
        switch (kind) {
            case 0:
                // A finished press leaves the view at mEndValue; a cancelled one leaves it at the
                // value reached, e.g. 0.95. Either way, the next spring is the release, aimed at
                // 1.
                if (!canceled) {
                    pressAnimation = (OSSpringPressSealAnimation) target;
                    pressAnimation.mCurrentStartValue = pressAnimation.getEndValue();
                } else {
                    ((OSSpringPressSealAnimation) target).mCurrentStartValue = value;
                }
                pressAnimation = (OSSpringPressSealAnimation) target;
                pressAnimation.mCurrentEndValue = 1.0F;
                if (pressAnimation.mOnAnimationEndListener != null) {
                    // have_regret is true here for the press and false in the release branch.
                    pressAnimation.mOnAnimationEndListener.onAnimationEnd(true, animation, canceled, pressAnimation.regret, value, velocity);
                }
                break;

            case 1:
                // A finished release clears mInterruptAnimation and leaves the scale at 1. A
                // cancelled one keeps the value reached, and the next press starts from that value
                // and aims at mEndValue again.
                if (!canceled) {
                    pressAnimation = (OSSpringPressSealAnimation) target;
                    pressAnimation.mInterruptAnimation = false;
                    pressAnimation.mCurrentStartValue = 1.0F;
                } else {
                    ((OSSpringPressSealAnimation) target).mCurrentStartValue = value;
                }
                pressAnimation = (OSSpringPressSealAnimation) target;
                pressAnimation.mCurrentEndValue = pressAnimation.getEndValue();
                if (pressAnimation.mOnAnimationEndListener != null) {
                    pressAnimation.mOnAnimationEndListener.onAnimationEnd(false, animation, canceled, pressAnimation.regret, value, velocity);
                }
                break;
        }
    }
}
