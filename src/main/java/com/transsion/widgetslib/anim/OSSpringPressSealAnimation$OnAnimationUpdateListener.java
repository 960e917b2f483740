/*
 * Per-frame callback for the press (have_regret true) or release (false) spring value.
 */
package com.transsion.widgetslib.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;

public interface OSSpringPressSealAnimation$OnAnimationUpdateListener {
    void onAnimationUpdate(boolean have_regret, DynamicAnimation animation, float value, float velocity);
}
