/*
 * Declares the view handles and bindable variables for a family list row: name, room-count and
 * device-count texts, plus the FamilyBean and click listener that an implementing binding applies
 * to them.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.FamilyBean;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public abstract class AdapterItemFamilyManageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFamilyDeviceCount;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyRoomCount;

  @Bindable
  public FamilyBean mFamily;

  @Bindable
  public BaseDataBindingAdapter.OnItemClickListener mClickListener;

  public AdapterItemFamilyManageBinding(Object _bindingComponent, View _root,
      TextView tvFamilyDeviceCount, TextView tvFamilyName, TextView tvFamilyRoomCount) {
    // Zero observed local fields, so the implementation reads the FamilyBean only when it is set
    // or the binding is fully invalidated.
    super(_bindingComponent, _root, 0);
    this.tvFamilyDeviceCount = tvFamilyDeviceCount;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyRoomCount = tvFamilyRoomCount;
  }

  public abstract void setFamily(@Nullable FamilyBean family);

  /**
   * 家庭条目点击
   *
   * @param clickListener 点击回调
   */
  public abstract void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener clickListener);
}
