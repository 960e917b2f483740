/*
 * Base binding for a discovery list item: it holds the icon and name views plus the click listener
 * and device model variables, and the concrete bindings push these into the views through
 * setClickListener and setDeviceInfo.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;

public abstract class AdapterItemDiscoveryBinding extends ViewDataBinding {

  public final ImageView ivIcon;

  public final TextView tvDeviceName;

  public OnItemClickListener mClickListener;

  public SearchDeviceUIModel mDeviceInfo;

  public AdapterItemDiscoveryBinding(Object _bindingComponent, View _root,
      ImageView ivIcon, TextView tvDeviceName) {
    // A local field count of 0 means no observable fields are watched, so only the two setters
    // trigger updates.
    super(_bindingComponent, _root, 0);
    this.ivIcon = ivIcon;
    this.tvDeviceName = tvDeviceName;
  }

  public abstract void setClickListener(OnItemClickListener clickListener);

  public abstract void setDeviceInfo(SearchDeviceUIModel deviceInfo);
}
