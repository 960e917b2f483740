/*
 * Declares the view references and bindable variables for the noise-control layout: three option
 * groups, each an ImageView and TextView inside a RelativeLayout, three list items and a title. A
 * concrete subclass receives the resolved views through the constructor and implements the three
 * setters for the two view models and the click proxy.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsLayoutNoiseControlBinding extends ViewDataBinding {
  public final ImageView ivBridge;

  public final ImageView ivClose;

  public final ImageView ivDenoise;

  public final OSListItemView livPressEarphones;

  public final OSListItemView livSetNoise;

  public final OSListItemView livSetTransmitting;

  public final RelativeLayout rlBridge;

  public final RelativeLayout rlColose;

  public final RelativeLayout rlDenoise;

  public final TextView tvBridge;

  public final TextView tvClose;

  public final TextView tvDenoise;

  public final TextView tvNoiseTitle;

  /**
   * Current variable values, read by the concrete subclass when it rebinds; the setters below are
   * the path that assigns them.
   */
  public TwsViewModel mTwsViewModel;

  public TwsSupportSppClickProxy mClickProxy;

  public TwsSupportSppViewModel mTwsSupportSppViewModel;

  public TwsLayoutNoiseControlBinding(Object _bindingComponent, View _root,
      ImageView ivBridge, ImageView ivClose, ImageView ivDenoise,
      OSListItemView livPressEarphones, OSListItemView livSetNoise,
      OSListItemView livSetTransmitting, RelativeLayout rlBridge, RelativeLayout rlColose,
      RelativeLayout rlDenoise, TextView tvBridge, TextView tvClose, TextView tvDenoise,
      TextView tvNoiseTitle) {
    // Reserves five observable-field slots for the subclass's change tracking.
    super(_bindingComponent, _root, 5);
    this.ivBridge = ivBridge;
    this.ivClose = ivClose;
    this.ivDenoise = ivDenoise;
    this.livPressEarphones = livPressEarphones;
    this.livSetNoise = livSetNoise;
    this.livSetTransmitting = livSetTransmitting;
    this.rlBridge = rlBridge;
    this.rlColose = rlColose;
    this.rlDenoise = rlDenoise;
    this.tvBridge = tvBridge;
    this.tvClose = tvClose;
    this.tvDenoise = tvDenoise;
    this.tvNoiseTitle = tvNoiseTitle;
  }

  /**
   * Abstract, so the concrete binding decides how each value is stored and which views it
   * refreshes.
   */
  public abstract void setTwsViewModel(TwsViewModel twsViewModel);

  public abstract void setClickProxy(TwsSupportSppClickProxy clickProxy);

  public abstract void setTwsSupportSppViewModel(
      TwsSupportSppViewModel twsSupportSppViewModel);
}
