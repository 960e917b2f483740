/*
 * Declares a mesh device row with a title, a detail text and an action view, plus the title,
 * detail and click-listener variables a subclass binds to them.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RouterMeshDeviceLayoutBinding extends ViewDataBinding {
  public final TextView titleView;

  /**
   * Typed as a plain View, so any view kind can fill this slot.
   */
  public final View actionView;

  public final TextView detailView;

  public String mTitle;

  public View.OnClickListener mClickListener;

  public String mDetail;

  public RouterMeshDeviceLayoutBinding(Object _bindingComponent, View _root,
      TextView titleView, View actionView, TextView detailView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
    this.actionView = actionView;
    this.detailView = detailView;
  }

  public abstract void setTitle(String title);

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setDetail(String detail);
}
