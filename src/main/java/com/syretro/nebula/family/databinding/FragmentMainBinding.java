/*
 * Declares the views and variables for binding a layout with an add-device button, a device
 * RecyclerView, a toolbar and a family name text, leaving the binding logic to a concrete
 * subclass, since the class is abstract. The view references are final and fixed in the
 * constructor, while the view model, click proxy, layout manager, item decoration and adapter are
 * open fields that binding code reads.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.fragment.FamilyMainFragment;
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.transsion.iot.widget.text.IOTDotTextView;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public abstract class FragmentMainBinding extends ViewDataBinding {
  public FragmentMainBinding(Object _bindingComponent, View _root,
      Button btAddDevice, View conAdd, View conFamily, View conIr, View conUser,
      TextView irDescribe, TextView irTitle, OSLiquidToolBar liquidBar, RecyclerView rvDevices,
      IOTDotTextView tvFamilyName) {
    // The 8 tells ViewDataBinding how many local observable slots to reserve for change tracking.
    super(_bindingComponent, _root, 8);
    this.btAddDevice = btAddDevice;
    this.conAdd = conAdd;
    this.conFamily = conFamily;
    this.conIr = conIr;
    this.conUser = conUser;
    this.irDescribe = irDescribe;
    this.irTitle = irTitle;
    this.liquidBar = liquidBar;
    this.rvDevices = rvDevices;
    this.tvFamilyName = tvFamilyName;
  }

  public final Button btAddDevice;

  public final View conAdd;

  public final View conFamily;

  public final View conIr;

  public final View conUser;

  public final TextView irDescribe;

  public final TextView irTitle;

  public final OSLiquidToolBar liquidBar;

  public final RecyclerView rvDevices;

  public final IOTDotTextView tvFamilyName;

  /**
   * Binding variables start null and stay so until something assigns them.
   */
  public FamilyViewModel mViewModel;

  public FamilyMainFragment.MainClickProxy mClickProxy;

  public GridLayoutManager mLayoutManager;

  public RecyclerView.ItemDecoration mItemDecoration;

  public RecyclerView.Adapter mAdapter;
}
