/*
 * Base binding for the device list dialog: it exposes the RecyclerView and declares no observed
 * fields, as the 0 passed to super states.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentDeviceListDialogBinding extends ViewDataBinding {
  public final RecyclerView recyclerDeviceList;

  public FragmentDeviceListDialogBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerDeviceList) {
    super(_bindingComponent, _root, 0);
    this.recyclerDeviceList = recyclerDeviceList;
  }
}
