/*
 * Binds the mesh-connecting layout. The action bar goes into the common include, and the title,
 * click listener and loading state go into the connecting include. Each setter stores its value,
 * ORs a bit into mDirtyFlags under the lock and requests a rebind. executeBindings snapshots and
 * clears the bits and applies only the targets whose bits are set. The loading flag comes from the
 * view model's LiveData, re-registered under slot 2 on each relevant pass, so later value changes
 * return through onFieldChange as bit 0x4.
 */
package com.transsion.tslrouter.databinding;


import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.viewmodel.AddMeshConnectingViewModel;

public final class FragmentAddMeshConnectingBindingImpl extends FragmentAddMeshConnectingBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Root slot 0 holds the includes at slots 1 and 2; slot 3, the failure view, is found by id
    // and not kept as a field.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"router_common_action_bar_layout", "router_connecting_layout"},
        new int[] {1, 2},
        new int[] {R.layout.router_common_action_bar_layout, R.layout.router_connecting_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.router_loading_fail_view, 3);
  }

  /**
   * Bits: 0x1 and 0x2 mean the two includes changed, 0x4 the loading LiveData, 0x8 the title, 0x10
   * the action bar, 0x20 the click listener, 0x40 the view model and 0x80 a full invalidation.
   */
  public long mDirtyFlags;

  public FragmentAddMeshConnectingBindingImpl(@NonNull final View root) {
    this(root, mapBindings(null, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAddMeshConnectingBindingImpl(View root, Object[] bindings) {
    super(null, root, (RouterCommonActionBarLayoutBinding) bindings[1], (RouterConnectingLayoutBinding) bindings[2]);
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    setContainedBinding(commonActionBar);
    setContainedBinding(connectingLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 128 is 0x80, which every mask in executeBindings (0xc4, 0x90, 0xa0, 0x88) contains, so
        // the first pass sets all four targets.
        mDirtyFlags = 128;
    }
    commonActionBar.invalidateAll();
    connectingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either include counts, because executeBindings ends by running both.
    if (commonActionBar.hasPendingBindings()) {
        return true;
    }
    if (connectingLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids 42, 1, 37 and 49 route to the four setters, and any other id returns false; a value of
    // the wrong type throws ClassCastException in the cast.
    boolean variableSet = true;
    if (42 == variableId) {
      {
        setTitle((String) variable);
      }
    }
    else if (1 == variableId) {
      {
        setActionBar((com.transsion.tslrouter.bean.ActionBar) variable);
      }
    }
    else if (37 == variableId) {
      {
        setClickListener((View.OnClickListener) variable);
      }
    }
    else if (49 == variableId) {
      {
        setViewModel((AddMeshConnectingViewModel) variable);
      }
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable final String Title) {
    this.mTitle = Title;
    synchronized(this) {
      // Bit 0x8 feeds mask 0x88, which sends the title to the connecting layout's setDeviceModel.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  @Override
  public void setActionBar(@Nullable final ActionBar ActionBar) {
    this.mActionBar = ActionBar;
    synchronized(this) {
      // Bit 0x10 feeds mask 0x90, which pushes the action bar into the common include.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable final View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bit 0x20 feeds mask 0xa0, which hands the listener to the connecting include.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable final AddMeshConnectingViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x40 is in mask 0xc4, so a new view model makes the next pass re-read its loading
      // LiveData and re-register it.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // LiveData registered by a binding is observed only while the binding has a lifecycle owner,
    // so this owner is what makes loading updates arrive; both includes get it as well.
    super.setLifecycleOwner(lifecycleOwner);
    commonActionBar.setLifecycleOwner(lifecycleOwner);
    connectingLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots 0 and 1 are the includes and slot 2 is the loading LiveData; an unknown slot returns
    // false, so no rebind follows.
    switch (localFieldId) {
      case 0 :
        return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
      case 1 :
        return onChangeConnectingLayout((RouterConnectingLayoutBinding) object, fieldId);
      case 2 :
        return onChangeViewModelLoadingLiveData((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar,
      int fieldId) {
    // Only fieldId 0, the all-properties change, marks the bit; this rule holds for all three
    // handlers, each with its own bit.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeConnectingLayout(RouterConnectingLayoutBinding ConnectingLayout,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLoadingLiveData(MutableLiveData<Boolean> ViewModelLoadingLiveData,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Setting 0x4 satisfies mask 0xc4, so the next pass re-reads the value and calls
          // setConnecting again.
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshotting and clearing under the lock lets setters that run during this pass queue
      // their bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    // loading stays false when the view model or its LiveData is null or holds null, because
    // safeUnbox turns a null Boolean into false.
    boolean loading = false;
    com.transsion.tslrouter.bean.ActionBar actionBar = mActionBar;
    android.view.View.OnClickListener clickListener = mClickListener;
    com.transsion.tslrouter.home.viewmodel.AddMeshConnectingViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoadingLiveData = null;
    java.lang.Boolean viewModelLoading = null;

    // 0xc4 is 0x80 | 0x40 | 0x4: a full invalidation, a new view model, or a new LiveData value.
    if ((dirtyFlags & 0xc4L) != 0) {


        if (viewModel != null) {
            // read viewModel.loadingLiveData
            viewModelLoadingLiveData = viewModel.getLoadingLiveData();
        }
        // Registering under slot 2 replaces whatever LiveData was observed there, and passing null
        // drops it, so a swapped-out view model no longer feeds this binding.
        updateLiveDataRegistration(2, viewModelLoadingLiveData);


        if (viewModelLoadingLiveData != null) {
            // read viewModel.loadingLiveData.getValue()
            viewModelLoading = viewModelLoadingLiveData.getValue();
        }


        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingLiveData.getValue())
        loading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading);
    }
    // With flags 0x10 after setActionBar alone, 0x10 & 0x90 is nonzero and the action bar is
    // pushed, while the other three checks fail and leave their targets untouched.
    if ((dirtyFlags & 0x90L) != 0) {
        this.commonActionBar.setActionBar(actionBar);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
        this.connectingLayout.setClickListener(clickListener);
    }
    // Uses the same 0xc4 mask that gated the read above, so the default false is pushed only after
    // the LiveData has actually been read.
    if ((dirtyFlags & 0xc4L) != 0) {
        this.connectingLayout.setConnecting(loading);
    }
    if ((dirtyFlags & 0x88L) != 0) {
        this.connectingLayout.setDeviceModel(title);
    }
    // Both includes then flush their own pending bindings, the common action bar first.
    executeBindingsOn(commonActionBar);
    executeBindingsOn(connectingLayout);
  }
}
