/*
 * Wraps one full-width TabLayout, created in code, with wrap-content height.
 */
package com.transsion.widgetslib.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container of the OS style tab strip; callers add their tabs to getTabLayout().
 */
public class OSTabLayout extends FrameLayout {
    private final TabLayout mTabLayout;

    public OSTabLayout(Context context) {
        this(context, null);
    }

    public OSTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }
}
