/*
 * Fades a colour filter between the tint's plain and selected colours over 250 ms, then clears it
 * and toggles selection; without a tint it toggles at once.
 */
package com.transsion.widgetslib.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The footer bar's item icon: its tint list's unselected and selected colours; animSelected runs
 * the icon from one to the other and then flips its selection.
 */
public class OSMaskImageView extends AppCompatImageView {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_EMPTY = {};

    public OSMaskImageView(Context context) {
        this(context, null);
    }

    public OSMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animSelected() {
        ColorStateList tint = getImageTintList();
        if (tint == null) {
            setSelected(!isSelected());
            return;
        }
        int unselected = tint.getColorForState(STATE_EMPTY, tint.getDefaultColor());
        int selected = tint.getColorForState(STATE_SELECTED, unselected);
        ValueAnimator animator = isSelected() ? ValueAnimator.ofArgb(selected, unselected)
                : ValueAnimator.ofArgb(unselected, selected);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> setColorFilter((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clearColorFilter();
                setSelected(!isSelected());
            }
        });
        animator.start();
    }
}
