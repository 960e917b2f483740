/*
 * Applies each frame of a press (kind 0) or release (kind 1) spring to the target's view as equal
 * X and Y scale. It then forwards the frame to the user's update listener with have_regret true
 * for the press and false for the release. The target is cast to OSSpringPressSealAnimation.
 */
package com.transsion.widgetslib.anim;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * brief: SpringUpdateListener
 * description: update listener shared by the press/release animations (kind 0 and 1; the OverScroller
 * spline scroller's kind is in SpringUpdateListener.2.java)
 */

public final class SpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {

    private final Object target;
    private final int kind;

    public SpringUpdateListener(Object baseActivity, int i) {
        kind = i;
        target = baseActivity;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (kind) {
            case 0:
                OSSpringPressSealAnimation pressAnimation = (OSSpringPressSealAnimation) target;
                // The view is looked up on every frame. If the weak reference is missing or
                // cleared, the spring is cancelled instead, which runs SpringEndListener with
                // canceled true.
                if (pressAnimation.mViewHolder != null && pressAnimation.mViewHolder.get() != null) {
                    View view = (View) pressAnimation.mViewHolder.get();
                    // Applying the same value on both axes keeps the view's proportions while it
                    // shrinks and grows.
                    view.setScaleX(value);
                    view.setScaleY(value);
                    if (pressAnimation.mOnAnimationUpdateListener != null) {
                        pressAnimation.mOnAnimationUpdateListener.onAnimationUpdate(true, animation, value, velocity);
                    }
                } else if (animation != null && animation.isRunning()) {
                    animation.cancel();
                }
                break;

            // Same steps as kind 0; only the flag passed to the update listener differs.
            case 1:
                OSSpringPressSealAnimation releaseAnimation = (OSSpringPressSealAnimation) target;
                if (releaseAnimation.mViewHolder != null && releaseAnimation.mViewHolder.get() != null) {
                    View view = (View) releaseAnimation.mViewHolder.get();
                    view.setScaleX(value);
                    view.setScaleY(value);
                    if (releaseAnimation.mOnAnimationUpdateListener != null) {
                        releaseAnimation.mOnAnimationUpdateListener.onAnimationUpdate(false, animation, value, velocity);
                    }
                } else if (animation != null && animation.isRunning()) {
                    animation.cancel();
                }
                break;
        }
    }
}
