/*
 * Declares the zen screen's binding: an end layout, a start layout, a switch, a toolbar, a
 * next-day text and a view-model slot. The constructor only stores the views it is given and
 * passes 8 to ViewDataBinding as the observed-field count.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.ZenViewModel;

public abstract class WatchActivityZenBinding extends ViewDataBinding {
  public final RelativeLayout flZenEnd;

  public final ConstraintLayout flZenStart;

  public final SwitchCompat scButton;

  public final Toolbar toolbar;

  public final TextView tvNextDay;

  /**
   * Holds the view model passed to setMZenViewModel.
   */
  public ZenViewModel mMZenViewModel;

  public WatchActivityZenBinding(Object _bindingComponent, View _root,
      RelativeLayout flZenEnd, ConstraintLayout flZenStart, SwitchCompat scButton, Toolbar toolbar,
      TextView tvNextDay) {
    super(_bindingComponent, _root, 8);
    this.flZenEnd = flZenEnd;
    this.flZenStart = flZenStart;
    this.scButton = scButton;
    this.toolbar = toolbar;
    this.tvNextDay = tvNextDay;
  }

  /**
   * Abstract here, so storing mMZenViewModel and scheduling a rebind are left to a subclass.
   */
  public abstract void setMZenViewModel(ZenViewModel MZenViewModel);
}
