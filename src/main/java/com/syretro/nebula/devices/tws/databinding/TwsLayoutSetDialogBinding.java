/*
 * Holds two list items for the set-dialog layout and binds to the base view model and base click
 * proxy types rather than the SPP-specific ones.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsBaseClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutSetDialogBinding extends ViewDataBinding {
  public final OSListItemView livSetBg;

  public final OSListItemView livSetDialog;

  public TwsBaseViewModel mTwsBaseViewModel;

  public TwsBaseClickProxy mClickProxy;

  public TwsLayoutSetDialogBinding(Object _bindingComponent, View _root,
      OSListItemView livSetBg, OSListItemView livSetDialog) {
    // Reserves three observable-field slots for the subclass.
    super(_bindingComponent, _root, 3);
    this.livSetBg = livSetBg;
    this.livSetDialog = livSetDialog;
  }

  /**
   * Abstract; the concrete binding stores the value and decides what to refresh.
   */
  public abstract void setTwsBaseViewModel(TwsBaseViewModel twsBaseViewModel);

  public abstract void setClickProxy(TwsBaseClickProxy clickProxy);
}
