/*
 * Binds the device-list layout: it maps seven view slots and pushes the ActionBar into the common
 * include. Only on a full invalidation does it also set up over-scroll on the device list. Setters
 * and change callbacks OR bits into mDirtyFlags under the lock. executeBindings snapshots and
 * clears them, applies the matching targets and flushes the include.
 */
package com.transsion.tslrouter.databinding;


import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;

public final class FragmentDeviceListBindingImpl extends FragmentDeviceListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Here the include hangs off slot 1, the inner LinearLayout, rather than root slot 0; the
    // include itself takes slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, 
        new String[] {"router_common_action_bar_layout"},
        new int[] {3},
        new int[] {R.layout.router_common_action_bar_layout});
    // Slot 4, tbLayout, becomes tabLayout; slots 5 and 6, the loading views, are mapped by id but
    // not kept.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tbLayout, 4);
    sViewsWithIds.put(R.id.router_loading_view, 5);
    sViewsWithIds.put(R.id.router_loading_fail_view, 6);
  }

  /**
   * Bits: 0x1 means the include changed, 0x2 the action bar, and 0x4 a full invalidation.
   */
  public long mDirtyFlags;

  public FragmentDeviceListBindingImpl(@NonNull final View root) {
    this(root, mapBindings(null, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentDeviceListBindingImpl(View root, Object[] bindings) {
    // Slots 1 and 2, rootLayout and deviceList, are not in sViewsWithIds, so they come from
    // binding tags, which are cleared below along with the root's.
    super(null, root, (LinearLayout) bindings[1], (RouterCommonActionBarLayoutBinding) bindings[3],
        (RecyclerView) bindings[2], (TabLayout) bindings[4]);
    rootLayout.setTag(null);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setContainedBinding(commonActionBar);
    deviceList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 4 is 0x4, present in both masks 0x6 and 0x4, so the first pass sets the action bar and
        // installs over-scroll.
        mDirtyFlags = 4;
    }
    commonActionBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (commonActionBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 1 is accepted; any other id returns false.
    if (1 == variableId) {
      {
        setActionBar((com.transsion.tslrouter.bean.ActionBar) variable);
      }
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActionBar(@Nullable final ActionBar ActionBar) {
    this.mActionBar = ActionBar;
    synchronized(this) {
      // Bit 0x2 is in mask 0x6 but not in mask 0x4, so it re-pushes only the action bar.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    commonActionBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar,
      int fieldId) {
    // Only fieldId 0, the all-properties change, sets bit 0x1 and requests a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock keeps bits set by setters that run during this pass for the next
      // one.
      mDirtyFlags = 0;
    }
    com.transsion.tslrouter.bean.ActionBar actionBar = mActionBar;
    if ((dirtyFlags & 0x6L) != 0) {
        this.commonActionBar.setActionBar(actionBar);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // Reached only on a full invalidation. With flags 0x2 from setActionBar alone, 0x2 & 0x4
        // is 0, so over-scroll is not set up a second time.
        com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setUpOverScroll(this.deviceList, true);
    }
    // Flushes the include so the pushed action bar is applied in the same pass.
    executeBindingsOn(commonActionBar);
  }
}
