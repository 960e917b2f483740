/*
 * Declares the binding contract for the add-mesh screen: the included action-bar binding, the
 * candidate RecyclerView and one ActionBar variable. The concrete subclass supplies setActionBar
 * and the rebind logic.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.tslrouter.bean.ActionBar;

public abstract class FragmentAddMeshBinding extends ViewDataBinding {
  @NonNull
  public final RouterCommonActionBarLayoutBinding commonActionBar;

  @NonNull
  public final RecyclerView meshCandidateList;

  public ActionBar mActionBar;

  public FragmentAddMeshBinding(Object _bindingComponent, View _root,
      RouterCommonActionBarLayoutBinding commonActionBar, RecyclerView meshCandidateList) {
    // The 1 tells ViewDataBinding how many observed local fields exist; slot 0 is the included
    // action bar, as onFieldChange in the subclass shows.
    super(_bindingComponent, _root, 1);
    this.commonActionBar = commonActionBar;
    this.meshCandidateList = meshCandidateList;
  }

  public abstract void setActionBar(@Nullable ActionBar actionBar);
}
