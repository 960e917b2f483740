package com.transsion.widgetslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Segmented control of the OS style: a row of segments of which one is selected.
 */
public class OSSegmentedTab extends LinearLayout {
    private int mSelectedPosition = -1;

    public OSSegmentedTab(Context context) {
        this(context, null);
    }

    public OSSegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Marks the segment at position as selected; a position out of range is ignored. */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * The task a segment's tap posts: selects segment position of tab once the tapped view
     * (segment) has been laid out.
     */
    public static void runPosted(View segment, OSSegmentedTab tab, int position) {
        tab.setSelectedPosition(position);
        segment.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SELECTED);
    }
}
