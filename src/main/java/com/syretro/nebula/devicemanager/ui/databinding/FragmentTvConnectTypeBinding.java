/*
 * Holds a layout's views and a view model slot for subclasses that bind them, and passes 0 to
 * ViewDataBinding as its observed field count. Two constructors fit two view sets: one gets a
 * TextView description and an ImageView for ivTypeWifi, and the other gets an IOTHeadView there
 * and no description, which leaves tvConnectTypeDesc null.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.transsion.iot.widget.head.IOTHeadView;

public abstract class FragmentTvConnectTypeBinding extends ViewDataBinding {

    public Object mViewModel;
    // views
    public final ConstraintLayout clTypeAp;
    public final ImageView ivTypeAp;
    /**
     * Typed as View so that it can hold either the ImageView or the IOTHeadView passed by the
     * constructors.
     */
    public final View ivTypeWifi;
    public Object tvConnectTypeDesc;

    public FragmentTvConnectTypeBinding(Object bindingComponent, View root
        , ConstraintLayout clTypeAp
        , ImageView ivTypeAp
        , ImageView ivTypeWifi
        , TextView tvConnectTypeDesc
    ) {
        super(bindingComponent, root, 0);
        this.clTypeAp = clTypeAp;
        this.ivTypeAp = ivTypeAp;
        this.ivTypeWifi = ivTypeWifi;
        this.tvConnectTypeDesc = tvConnectTypeDesc;
    }

    public FragmentTvConnectTypeBinding(Object bindingComponent, View root
        , ConstraintLayout clTypeAp
        , IOTHeadView ivTypeWifi
        , ImageView ivTypeAp
    ) {
        super(bindingComponent, root, 0);
        this.clTypeAp = clTypeAp;
        this.ivTypeWifi = ivTypeWifi;
        this.ivTypeAp = ivTypeAp;
    }
}
