package com.transsion.widgetslib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Builds a touch-feedback background for a view from a normal and a pressed drawable.
 */
public class OSTouchBgHelper {
    public final View mView;
    public final Context mContext;
    private Drawable mDrawableNormal;
    private Drawable mDrawablePress;

    public OSTouchBgHelper(View view, Context context) {
        mView = view;
        mContext = context;
    }

    public void setDrawableNormal(Drawable drawable) {
        mDrawableNormal = drawable;
    }

    public void setDrawablePress(Drawable drawable) {
        mDrawablePress = drawable;
    }

    /** A selector showing the pressed drawable while pressed and the normal one otherwise. */
    public Drawable getBackground() {
        StateListDrawable background = new StateListDrawable();
        if (mDrawablePress != null) {
            background.addState(new int[]{android.R.attr.state_pressed}, mDrawablePress);
        }
        if (mDrawableNormal != null) {
            background.addState(new int[]{}, mDrawableNormal);
        }
        return background;
    }
}
