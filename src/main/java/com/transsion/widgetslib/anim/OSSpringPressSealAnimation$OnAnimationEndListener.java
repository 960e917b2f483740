package com.transsion.widgetslib.anim;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Called when either spring stops. Both canceled and regret are passed so a handler can tell a
 * completed phase from an interrupted one.
 */
public interface OSSpringPressSealAnimation$OnAnimationEndListener {
    /**
     * OnAnimationEndListener
     *
     * @param have_regret true for the press animation, false for the release animation
     * @param animation   animation
     * @param canceled    canceled
     * @param regret      when true,which means it has come to the regret action ,or false
     * @param value       value
     * @param velocity    velocity
     */
    void onAnimationEnd(boolean have_regret, DynamicAnimation animation, boolean canceled,
        boolean regret, float value, float velocity);
}
