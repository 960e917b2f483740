/*
 * Declares the binding for the incoming-call settings screen: it keeps the remind switch, toolbar
 * and permission text as final view fields, holds the CallInViewModel, and leaves that setter to a
 * subclass.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.CallInViewModel;

public abstract class WatchActivityCallInBinding extends ViewDataBinding {
  public final SwitchCompat sbRemind;

  public final Toolbar toolbar;

  public final TextView tvOpenPermission;

  public CallInViewModel mCallInViewModel;

  public WatchActivityCallInBinding(Object _bindingComponent, View _root,
      SwitchCompat sbRemind, Toolbar toolbar, TextView tvOpenPermission) {
    // The 4 is the count of observed local fields, which WatchActivityCallInBindingImpl tracks as
    // four LiveData values under field ids 0 to 3.
    super(_bindingComponent, _root, 4);
    this.sbRemind = sbRemind;
    this.toolbar = toolbar;
    this.tvOpenPermission = tvOpenPermission;
  }

  public abstract void setCallInViewModel(CallInViewModel mCallInViewModel);
}
