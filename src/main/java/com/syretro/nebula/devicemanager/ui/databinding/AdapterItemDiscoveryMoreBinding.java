/*
 * Base binding for a discovery item that exposes no views of its own, only the click listener and
 * device model variables, and passes the given local field count and binding component on to
 * ViewDataBinding.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;

public abstract class AdapterItemDiscoveryMoreBinding extends ViewDataBinding {

  public OnItemClickListener mClickListener;

  public SearchDeviceUIModel mDeviceInfo;

  public AdapterItemDiscoveryMoreBinding(int _localFieldCount, View _root,
      Object _bindingComponent) {
    // The superclass receives the component first and the field count last, the reverse of this
    // constructor's order.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(OnItemClickListener clickListener);

  public abstract void setDeviceInfo(SearchDeviceUIModel deviceInfo);
}
