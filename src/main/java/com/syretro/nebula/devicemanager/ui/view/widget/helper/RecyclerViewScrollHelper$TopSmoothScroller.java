/*
 * Smooth scroller that lines the target view up with one fixed edge on both axes, instead of
 * snapping to whichever edge is nearest; classId picks that edge.
 */
package com.syretro.nebula.devicemanager.ui.view.widget.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class RecyclerViewScrollHelper$TopSmoothScroller extends LinearSmoothScroller {

    /**
     * classId 为 0 时对齐起始边（SNAP_TO_START = -1），否则对齐结束边（SNAP_TO_END = 1）
     */
    public final int classId;

    @Override
    public final int getHorizontalSnapPreference() {
        // Any classId other than 0, for example 1 or 5, falls to the end-edge case; the vertical
        // switch below repeats this rule.
        switch (classId) {
            case 0:
                return -1;
            default:
                return 1;
        }
    }

    @Override
    public final int getVerticalSnapPreference() {
        switch (classId) {
            case 0:
                return -1;
            default:
                return 1;
        }
    }

    public RecyclerViewScrollHelper$TopSmoothScroller(Context context, int classId) {
        super(context);
        this.classId = classId;
    }
}
