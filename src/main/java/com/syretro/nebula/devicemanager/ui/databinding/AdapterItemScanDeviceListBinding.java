/*
 * Base binding for a scanned device list item: it holds the icon, MAC and name views plus the
 * click listener and device model variables, which subclasses set through setClickListener and
 * setDeviceInfo.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;

public abstract class AdapterItemScanDeviceListBinding extends ViewDataBinding {

  public final ImageView ivIcon;

  public final TextView tvDeviceMac;

  public final TextView tvDeviceName;

  public OnItemClickListener mClickListener;

  public SearchDeviceUIModel mDeviceInfo;

  public AdapterItemScanDeviceListBinding(Object _bindingComponent, View _root,
      ImageView ivIcon, TextView tvDeviceMac, TextView tvDeviceName) {
    // With a local field count of 0 no observable fields are tracked, so view updates come only
    // from the setters.
    super(_bindingComponent, _root, 0);
    this.ivIcon = ivIcon;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
  }

  public abstract void setClickListener(OnItemClickListener clickListener);

  public abstract void setDeviceInfo(SearchDeviceUIModel deviceInfo);
}
