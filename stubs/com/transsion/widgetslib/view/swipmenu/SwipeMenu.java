package com.transsion.widgetslib.view.swipmenu;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu an OSSwipeMenuLayout reveals: its items and the view that shows them.
 */
public final class SwipeMenu {
    private final List<SwipeMenuItem> mMenuItems = new ArrayList<>();
    private View mMenuView;

    public List<SwipeMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public View getMenuView() {
        return mMenuView;
    }

    public void setMenuView(View menuView) {
        mMenuView = menuView;
    }

    /**
     * The measured width of the menu view, or with no view the sum of the items' widths.
     */
    public int getMenuTotalWidth() {
        if (mMenuView != null) {
            return mMenuView.getMeasuredWidth();
        }
        int width = 0;
        for (SwipeMenuItem item : mMenuItems) {
            width += item.getWidth();
        }
        return width;
    }
}
