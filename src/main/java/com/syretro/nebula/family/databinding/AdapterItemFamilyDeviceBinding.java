/*
 * Declares the view handles and bindable variables for a family-device row that shows battery
 * levels, a state switch, a connecting indicator, a connected count and the connection state. It
 * holds the device plus click, long-click and switch listeners, which a concrete binding receives
 * through the abstract setters.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.ui.fragment.FamilyDeviceAdapterRef;
import com.syretro.nebula.family.ui.fragment.FamilyDeviceSwitchClickHandler;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class AdapterItemFamilyDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bvBattery;

  @NonNull
  public final ImageView bvLeft;

  @NonNull
  public final ImageView bvRight;

  @NonNull
  public final Switch deviceStateSwitch;

  @NonNull
  public final ImageView ivDeviceConnecting;

  @NonNull
  public final ImageView ivDeviceImg;

  /**
   * Despite the prefix, ivLeft and ivRight are TextViews, so they take text, not images.
   */
  @NonNull
  public final TextView ivLeft;

  @NonNull
  public final TextView ivRight;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvConnectedCount;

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

  /**
   * Typed to the specific class FamilyDeviceAdapterRef, so only its instances
   * can be bound here. The same applies to the switch listener below.
   */
  @Bindable
  public FamilyDeviceAdapterRef mLongClickListener;

  @Bindable
  public FamilyDeviceSwitchClickHandler mSwitchClickListener;

  /**
   * The fourteen views are assigned in the order passed; several share a type, so a subclass that
   * swaps two arguments of the same type would not be caught by the compiler.
   */
  public AdapterItemFamilyDeviceBinding(Object _bindingComponent, View _root,
      ImageView bvBattery, ImageView bvLeft, ImageView bvRight,
      Switch deviceStateSwitch, ImageView ivDeviceConnecting, ImageView ivDeviceImg,
      TextView ivLeft, TextView ivRight, TextView tvBatteryLeft, TextView tvBatteryRight,
      TextView tvConnectedCount, TextView tvDeviceConnectState, TextView tvDeviceName,
      TextView tvRoomName) {
    // The 11 is how many observable local fields a concrete binding may register for change
    // tracking.
    super(_bindingComponent, _root, 11);
    this.bvBattery = bvBattery;
    this.bvLeft = bvLeft;
    this.bvRight = bvRight;
    this.deviceStateSwitch = deviceStateSwitch;
    this.ivDeviceConnecting = ivDeviceConnecting;
    this.ivDeviceImg = ivDeviceImg;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvConnectedCount = tvConnectedCount;
    this.tvDeviceConnectState = tvDeviceConnectState;
    this.tvDeviceName = tvDeviceName;
    this.tvRoomName = tvRoomName;
  }

  public abstract void setDevice(@Nullable FamilyDeviceBean device);

  /**
   * 设备列表点击
   *
   * @param clickListener 点击回调
   */
  public abstract void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener clickListener);

  /**
   * 设备长按点击
   *
   * @param longClickListener 点击回调
   */
  public abstract void setLongClickListener(@Nullable FamilyDeviceAdapterRef longClickListener);

  /**
   * 设备开关状态点击
   *
   * @param switchClickListener 开关点击回调
   */
  public abstract void setSwitchClickListener(@Nullable FamilyDeviceSwitchClickHandler switchClickListener);
}
