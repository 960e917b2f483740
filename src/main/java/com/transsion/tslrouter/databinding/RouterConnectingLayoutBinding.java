/*
 * Declares the views and the three variables of a connecting screen: an icon, a title, an action
 * text, a status text and their container, with the device model, the click listener and the
 * connecting flag that a subclass turns into view state.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RouterConnectingLayoutBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final TextView titleView;

  public final TextView actionView;

  public final TextView statusView;

  public final RelativeLayout container;

  /**
   * The subclass setters store into these fields and executeBindings reads them back.
   */
  public String mDeviceModel;

  public View.OnClickListener mClickListener;

  public boolean mConnecting;

  public RouterConnectingLayoutBinding(Object _bindingComponent, View _root,
      ImageView iconView, TextView titleView, TextView actionView, TextView statusView,
      RelativeLayout container) {
    super(_bindingComponent, _root, 0);
    this.iconView = iconView;
    this.titleView = titleView;
    this.actionView = actionView;
    this.statusView = statusView;
    this.container = container;
  }

  public abstract void setDeviceModel(String deviceModel);

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setConnecting(boolean connecting);
}
