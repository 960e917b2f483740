/*
 * Declares the view handles and bindable variables for an editable family-device row: a selectable
 * check mark, device image, connection-state text, device name and room name. A concrete binding
 * receives the FamilyDeviceBean and click listener through the abstract setters and fills these
 * views from them.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class AdapterItemEditFamilyDeviceBinding extends ViewDataBinding {
  @NonNull
  public final CheckedTextView cbDeviceSelect;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final TextView tvDeviceConnectState;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRoomName;

  @Bindable
  public FamilyDeviceBean mDevice;

  @Bindable
  public BaseDataBindingAdapter.OnItemClickListener mClickListener;

  public AdapterItemEditFamilyDeviceBinding(Object _bindingComponent, View _root,
      CheckedTextView cbDeviceSelect, ImageView ivDeviceImg,
      TextView tvDeviceConnectState, TextView tvDeviceName, TextView tvRoomName) {
    // The 2 is the number of observed local fields a subclass may register; the implementation
    // uses slot 0 for the device's showNewFlag field and slot 1 for its paired device's
    // connectState LiveData.
    super(_bindingComponent, _root, 2);
    this.cbDeviceSelect = cbDeviceSelect;
    this.ivDeviceImg = ivDeviceImg;
    this.tvDeviceConnectState = tvDeviceConnectState;
    this.tvDeviceName = tvDeviceName;
    this.tvRoomName = tvRoomName;
  }

  public abstract void setDevice(@Nullable FamilyDeviceBean device);

  /**
   * 设备条目点击
   *
   * @param clickListener 点击回调
   */
  public abstract void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener clickListener);
}
