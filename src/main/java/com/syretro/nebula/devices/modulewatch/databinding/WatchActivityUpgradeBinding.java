/*
 * Declares the upgrade screen's binding: a loading image, toolbar, three text views and a
 * view-model slot. The constructor stores the views it is given and passes 7 to ViewDataBinding as
 * the observed-field count, matching the seven LiveData slots WatchActivityUpgradeBindingImpl
 * registers.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel;

public abstract class WatchActivityUpgradeBinding extends ViewDataBinding {
  public final ImageView ivLoading;

  public final Toolbar toolbar;

  public final TextView tvCurrentVersion;

  public final TextView tvLeastVersion;

  public final TextView tvStatus;

  /**
   * setViewModel in the subclass stores here. executeBindings and the click callback both read it.
   */
  public UpgradeViewModel mViewModel;

  public WatchActivityUpgradeBinding(Object _bindingComponent, View _root,
      ImageView ivLoading, Toolbar toolbar, TextView tvCurrentVersion, TextView tvLeastVersion,
      TextView tvStatus) {
    super(_bindingComponent, _root, 7);
    this.ivLoading = ivLoading;
    this.toolbar = toolbar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvLeastVersion = tvLeastVersion;
    this.tvStatus = tvStatus;
  }

  /**
   * The subclass implementation also sets a dirty bit and requests a rebind, so calling it
   * refreshes every bound view.
   */
  public abstract void setViewModel(UpgradeViewModel viewModel);
}
