/*
 * Carries the settings the OSSpringPressSealAnimation constructor reads once: the value holder
 * both springs drive, the pressed target scale, a weak reference to the view, the listeners and
 * the liquid-effect switch.
 */
package com.transsion.widgetslib.anim;

import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;

import java.lang.ref.WeakReference;

/**
 * 初始化的参数
 */
public final class OSSpringPressSealAnimation$Builder {

    public FloatValueHolder floatValueHolder;
    public float finalValue;
    public WeakReference<?> viewHolder;
    public OSSpringPressSealAnimation$OnSpringClickListner clickListener;
    public View.OnTouchListener onTouchListener;
    public OSSpringPressSealAnimation$OnAnimationEndListener onAnimationEndListener;
    public OSSpringPressSealAnimation$OnAnimationUpdateListener onAnimationUpdateListener;
    public boolean liquidEffect;
}
