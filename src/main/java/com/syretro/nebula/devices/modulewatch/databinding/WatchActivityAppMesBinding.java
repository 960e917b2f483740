/*
 * Declares the binding for a screen with an IOTHeadView header and an AppListViewModel; it passes
 * 0 local fields to ViewDataBinding, so it observes no LiveData, and a subclass must implement the
 * view model setter.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.AppListViewModel;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class WatchActivityAppMesBinding extends ViewDataBinding {
  public final IOTHeadView headView;

  public AppListViewModel mMAppListViewModel;

  public WatchActivityAppMesBinding(Object _bindingComponent, View _root, IOTHeadView headView) {
    super(_bindingComponent, _root, 0);
    this.headView = headView;
  }

  public abstract void setMAppListViewModel(AppListViewModel mMAppListViewModel);
}
