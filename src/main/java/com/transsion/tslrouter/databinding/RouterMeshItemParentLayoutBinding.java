/*
 * Base binding for a section header row: one title text view and the title string that the
 * subclass copies into it.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RouterMeshItemParentLayoutBinding extends ViewDataBinding {
  public final TextView titleView;

  public String mTitle;

  public RouterMeshItemParentLayoutBinding(Object _bindingComponent, View _root,
      TextView titleView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
  }

  public abstract void setTitle(String title);
}
