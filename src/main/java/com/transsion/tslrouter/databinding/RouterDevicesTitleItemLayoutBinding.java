/*
 * Base binding for a title row that holds only a string resource id, which the subclass sets
 * through setVariable.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RouterDevicesTitleItemLayoutBinding extends ViewDataBinding {
  public int mTitleResId;

  public RouterDevicesTitleItemLayoutBinding(int _localFieldCount, View _root,
      Object _bindingComponent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
