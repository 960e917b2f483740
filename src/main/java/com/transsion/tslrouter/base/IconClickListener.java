/*
 * Click handler for the two title bar icons of a BaseFragment: variant 0 goes back through
 * navigateBack, and any other variant calls onRightIconClick.
 */
package com.transsion.tslrouter.base;

import android.view.View;

public final class IconClickListener implements View.OnClickListener{
    public final BaseFragment fragment;
    public final int variant;

    public IconClickListener(BaseFragment baseFragment, int variant) {
        this.variant = variant;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                fragment.navigateBack();
                return;
            default:
                fragment.onRightIconClick();
                return;
        }
    }
}
