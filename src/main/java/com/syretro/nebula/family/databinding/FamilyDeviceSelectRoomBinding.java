/*
 * Holds the view references and variable slots for several layout shapes that share this type.
 * Each constructor stores its own layout's views into the same broadly typed fields, so the
 * meaning of headView, rvRoomList and mViewModel depends on which constructor ran.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public abstract class FamilyDeviceSelectRoomBinding extends ViewDataBinding {

    public final View rvRoomList;

    public final View statusBar;

    public Object headView;

    public Object mClickProxy;

    public Object mIntentType;

    public Object mViewModel;

    /**
     * The image view lands in rvRoomList and the fourth view in mViewModel, with no observed
     * fields.
     */
    public FamilyDeviceSelectRoomBinding(Object obj, View view, View view2, ImageView imageView, View view3, View view4) {
        super(obj, view, 0);
        this.headView = view2;
        this.rvRoomList = imageView;
        this.statusBar = view3;
        this.mViewModel = view4;
    }

    /**
     * The toolbar lands in rvRoomList and the mask layout in mViewModel.
     */
    public FamilyDeviceSelectRoomBinding(Object obj, View view, FrameLayout frameLayout, OSLiquidToolBar oSLiquidToolBar, OSMaskFrameLayout oSMaskFrameLayout, StatusBarView statusBarView) {
        super(obj, view, 0);
        this.headView = frameLayout;
        this.rvRoomList = oSLiquidToolBar;
        this.mViewModel = oSMaskFrameLayout;
        this.statusBar = statusBarView;
    }

    /**
     * The caller supplies the observed-field count; the room-selection subclass passes 0.
     */
    public FamilyDeviceSelectRoomBinding(Object obj, View view, int i, ViewGroup viewGroup, View view2, View view3) {
        super(obj, view, i);
        this.headView = viewGroup;
        this.rvRoomList = view2;
        this.statusBar = view3;
    }

    /**
     * headView is left null here, and three observed fields are declared.
     */
    public FamilyDeviceSelectRoomBinding(Object obj, View view, RecyclerView recyclerView, StatusBarView statusBarView) {
        super(obj, view, 3);
        this.rvRoomList = recyclerView;
        this.statusBar = statusBarView;
    }
}
