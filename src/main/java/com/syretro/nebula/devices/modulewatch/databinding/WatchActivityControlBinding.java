/*
 * Declares the binding for the watch control screen, which holds an app bar, battery and
 * connecting images, an IOTHeadView header, an AutoInterruptScrollView, a TabLayout and an
 * AutoFitViewPager as final view fields, along with a ControlViewModel. A subclass must implement
 * the view model setter.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syretro.nebula.devices.modulewatch.view.widget.AutoFitViewPager;
import com.syretro.nebula.devices.modulewatch.view.widget.AutoInterruptScrollView;
import com.syretro.nebula.devices.modulewatch.viewmodel.ControlViewModel;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class WatchActivityControlBinding extends ViewDataBinding {
  public final AppBarLayout ablControl;

  public final ImageView bvBattery;

  public final IOTHeadView headView;

  public final ImageView ivConnecting;

  public final AutoInterruptScrollView svControl;

  public final TabLayout tlFunction;

  public final AutoFitViewPager vpFunction;

  public ControlViewModel mMControlViewModel;

  public WatchActivityControlBinding(Object _bindingComponent, View _root,
      AppBarLayout ablControl, ImageView bvBattery, IOTHeadView headView, ImageView ivConnecting,
      AutoInterruptScrollView svControl, TabLayout tlFunction, AutoFitViewPager vpFunction) {
    // The 4 is the count of observed local fields, so a concrete subclass must register and track
    // four observable values of its view model, each under its own field id and dirty bit.
    super(_bindingComponent, _root, 4);
    this.ablControl = ablControl;
    this.bvBattery = bvBattery;
    this.headView = headView;
    this.ivConnecting = ivConnecting;
    this.svControl = svControl;
    this.tlFunction = tlFunction;
    this.vpFunction = vpFunction;
  }

  public abstract void setMControlViewModel(ControlViewModel mMControlViewModel);
}
