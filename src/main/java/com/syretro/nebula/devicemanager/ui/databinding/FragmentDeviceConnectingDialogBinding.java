/*
 * Base binding for the connecting dialog: it exposes the OSLoadingView and declares no observed
 * fields, as the 0 passed to super states.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.transsion.widgetslib.view.OSLoadingView;

public abstract class FragmentDeviceConnectingDialogBinding extends ViewDataBinding {
  public final OSLoadingView ivLoading;

  public FragmentDeviceConnectingDialogBinding(Object _bindingComponent, View _root,
      OSLoadingView ivLoading) {
    super(_bindingComponent, _root, 0);
    this.ivLoading = ivLoading;
  }
}
