/*
 * Declares an abstract data-binding base for a lighting screen that holds nine layout views as
 * final fields and three Object-typed variable slots, which a generated subclass casts while
 * binding. Three constructors assign the same nine fields from differently typed views. They pass
 * different local field counts (8, 3, 1) to ViewDataBinding. TwsFragmentLightingBindingImpl calls
 * the third one, whose single slot backs its one LiveData observation.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsFragmentLightingBinding extends ViewDataBinding {

    /**
     * Left untyped here; the subclass casts them to TwsLightingClickProxy, TwsLightingViewModel
     * and TwsViewModel when storing and reading them.
     */
    public Object mClickProxy;
    public Object mTwsLightingViewModel;
    public Object mTwsViewModel;

    /**
     * Declared as View or ViewGroup so all three constructors can assign views of different
     * concrete classes; code that needs a specific API casts first, as the subclass does for
     * headView and livLighting.
     */
    public final View groupLight;
    public final View headView;
    public final ViewGroup livLighting;
    public final ViewGroup rvCheckColor;
    public final View rvCheckEffect;
    public final View svContent;
    public final TextView tvColor;
    public final View tvDescribe;
    public final View tvEffect;

    public TwsFragmentLightingBinding(
            Object bindingComponent,
            View root,
            Button groupLight,
            ImageView headView,
            OSLiquidToolBar livLighting,
            OSMaskFrameLayout rvCheckColor,
            OverBoundNestedScrollView svContent,
            TextView tvColor,
            View rvCheckEffect,
            View tvDescribe,
            View tvEffect
    ) {
        super(bindingComponent, root, 8);
        this.groupLight = groupLight;
        this.headView = headView;
        this.livLighting = livLighting;
        this.rvCheckColor = rvCheckColor;
        this.rvCheckEffect = rvCheckEffect;
        this.svContent = svContent;
        this.tvColor = tvColor;
        this.tvDescribe = tvDescribe;
        this.tvEffect = tvEffect;
    }

    /**
     * Parameter order differs from field order (rvCheckColor before livLighting, svContent last),
     * so callers must match positions rather than names; this variant reserves three local field
     * slots.
     */
    public TwsFragmentLightingBinding(Object bindingComponent, View root, ImageView groupLight, ImageView headView, RecyclerView rvCheckColor, Toolbar livLighting, TwoButtonView rvCheckEffect, TextView tvColor, TextView tvDescribe, TextView tvEffect, TextView svContent) {
        super(bindingComponent, root, 3);
        this.groupLight = groupLight;
        this.headView = headView;
        this.livLighting = livLighting;
        this.rvCheckColor = rvCheckColor;
        this.rvCheckEffect = rvCheckEffect;
        this.svContent = svContent;
        this.tvColor = tvColor;
        this.tvDescribe = tvDescribe;
        this.tvEffect = tvEffect;
    }

    public TwsFragmentLightingBinding(Object bindingComponent, View root, Group groupLight, IOTHeadView headView, OSListItemView livLighting, RecyclerView rvCheckColor, RecyclerView rvCheckEffect, OverBoundNestedScrollView svContent, TextView tvColor, TextView tvDescribe, TextView tvEffect) {
        super(bindingComponent, root, 1);
        this.groupLight = groupLight;
        this.headView = headView;
        this.livLighting = livLighting;
        this.rvCheckColor = rvCheckColor;
        this.rvCheckEffect = rvCheckEffect;
        this.svContent = svContent;
        this.tvColor = tvColor;
        this.tvDescribe = tvDescribe;
        this.tvEffect = tvEffect;
    }
}
