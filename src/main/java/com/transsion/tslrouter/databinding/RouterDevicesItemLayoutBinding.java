/*
 * Declares the views and variables of a device list row: an icon, a divider, MAC, subtitle,
 * network status and network type texts, with the device, an expanded flag and a subtitle string
 * that the subclass binds.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.transsion.tslrouter.bean.ConnectingDeviceBean;

public abstract class RouterDevicesItemLayoutBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final View divider;

  public final TextView macView;

  public final TextView subtitleView;

  public final TextView netStatusView;

  public final TextView netTypeView;

  public ConnectingDeviceBean mDevice;

  /**
   * In the subclass this drives only the network status view's visibility: VISIBLE when true, GONE
   * when false.
   */
  public boolean mExpanded;

  public String mSubtitle;

  public RouterDevicesItemLayoutBinding(Object _bindingComponent, View _root,
      ImageView iconView, View divider, TextView macView, TextView subtitleView,
      TextView netStatusView, TextView netTypeView) {
    super(_bindingComponent, _root, 0);
    this.iconView = iconView;
    this.divider = divider;
    this.macView = macView;
    this.subtitleView = subtitleView;
    this.netStatusView = netStatusView;
    this.netTypeView = netTypeView;
  }

  public abstract void setDevice(ConnectingDeviceBean device);

  public abstract void setExpanded(boolean expanded);

  public abstract void setSubtitle(String subtitle);
}
