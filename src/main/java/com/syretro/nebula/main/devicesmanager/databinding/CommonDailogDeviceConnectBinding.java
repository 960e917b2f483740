/*
 * A typed holder for the device connect dialog layout that exposes its loading view and content
 * text. The superclass receives 0 as the count of observed fields, so the layout has no
 * observables to track.
 */
package com.syretro.nebula.main.devicesmanager.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.transsion.widgetslib.view.OSLoadingView;

public abstract class CommonDailogDeviceConnectBinding extends ViewDataBinding {
  @NonNull
  public final OSLoadingView ivLoading;

  @NonNull
  public final TextView tvContent;

  public CommonDailogDeviceConnectBinding(Object _bindingComponent, View _root,
      OSLoadingView ivLoading, TextView tvContent) {
    super(_bindingComponent, _root, 0);
    this.ivLoading = ivLoading;
    this.tvContent = tvContent;
  }
}
