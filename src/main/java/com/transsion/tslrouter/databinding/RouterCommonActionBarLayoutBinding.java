package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.transsion.tslrouter.bean.ActionBar;

/**
 * Abstract base of the shared action bar of the router screens (router_common_action_bar_layout):
 * its root, the right and left icons and the title, bound from an {@link ActionBar} bean.
 */
public abstract class RouterCommonActionBarLayoutBinding extends ViewDataBinding {
    public final RelativeLayout actionBarRoot;
    public final ImageView rightIconView;
    public final ImageView leftIconView;
    public final TextView titleView;

    /** Set through {@link #setActionBar}. */
    public ActionBar actionBar;

    public abstract void setActionBar(ActionBar actionBar);

    public RouterCommonActionBarLayoutBinding(Object bindingComponent, View root, RelativeLayout actionBarRoot,
                                              ImageView rightIconView, ImageView leftIconView, TextView titleView) {
        // The layout observes no fields.
        super(bindingComponent, root, 0);
        this.actionBarRoot = actionBarRoot;
        this.rightIconView = rightIconView;
        this.leftIconView = leftIconView;
        this.titleView = titleView;
    }
}
