/*
 * Declares the binding contract for the mesh-connecting screen: two included layout bindings plus
 * four bindable variables, a title, an action bar, a click listener and a view model. The concrete
 * subclass implements their setters.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.viewmodel.AddMeshConnectingViewModel;

public abstract class FragmentAddMeshConnectingBinding extends ViewDataBinding {
  @NonNull
  public final RouterCommonActionBarLayoutBinding commonActionBar;

  @NonNull
  public final RouterConnectingLayoutBinding connectingLayout;

  /**
   * These hold the last values set; executeBindings reads them rather than each setter pushing to
   * views directly.
   */
  public String mTitle;

  public ActionBar mActionBar;

  public View.OnClickListener mClickListener;

  public AddMeshConnectingViewModel mViewModel;

  public FragmentAddMeshConnectingBinding(Object _bindingComponent, View _root,
      RouterCommonActionBarLayoutBinding commonActionBar,
      RouterConnectingLayoutBinding connectingLayout) {
    // Three observed local fields: slot 0 is the action-bar include, slot 1 is the connecting
    // include, and slot 2 is the view model's loading LiveData, registered in executeBindings.
    super(_bindingComponent, _root, 3);
    this.commonActionBar = commonActionBar;
    this.connectingLayout = connectingLayout;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setActionBar(@Nullable ActionBar actionBar);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setViewModel(@Nullable AddMeshConnectingViewModel viewModel);
}
