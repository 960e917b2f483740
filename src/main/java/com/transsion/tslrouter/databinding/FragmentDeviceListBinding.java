/*
 * Declares the binding contract for the device-list screen: a LinearLayout, the common action-bar
 * include, the device RecyclerView, a TabLayout and one ActionBar variable. The static inflate
 * builds the concrete binding for fragment_device_list.
 */
package com.transsion.tslrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;

public abstract class FragmentDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RouterCommonActionBarLayoutBinding commonActionBar;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TabLayout tabLayout;

  public ActionBar mActionBar;

  public FragmentDeviceListBinding(Object _bindingComponent, View _root,
      LinearLayout rootLayout, RouterCommonActionBarLayoutBinding commonActionBar,
      RecyclerView deviceList, TabLayout tabLayout) {
    // One observed local field, slot 0, reserved for the action-bar include.
    super(_bindingComponent, _root, 1);
    this.rootLayout = rootLayout;
    this.commonActionBar = commonActionBar;
    this.deviceList = deviceList;
    this.tabLayout = tabLayout;
  }

  public abstract void setActionBar(@Nullable ActionBar actionBar);

  /** Inflates fragment_device_list through the data-binding component, as generated bindings do. */
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The result type is inferred from this method's return type. attachToRoot decides whether the
    // inflated view is added to root, and with a null root no parent layout params are applied.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_device_list, root, attachToRoot);
  }
}
