/*
 * Binds the add-mesh layout by mapping its views into a five-slot array, wiring the included
 * action-bar binding and pushing the ActionBar variable into it. Setters and change callbacks OR
 * bits into mDirtyFlags under the instance lock and request a rebind. executeBindings later
 * snapshots and clears those bits, applies only the parts whose bits are set, then runs the
 * include's own pending work. The constructor calls invalidateAll so the first pass sets the
 * action bar even if setActionBar was never called.
 */
package com.transsion.tslrouter.databinding;


import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.home.viewmodel.AddMeshCandidateListViewModel;

public final class FragmentAddMeshBindingImpl extends FragmentAddMeshBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root RelativeLayout, holds the include of router_common_action_bar_layout at
    // slot 1. The 5 is the total slot count, which the 5 passed to mapBindings must match.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"router_common_action_bar_layout"},
        new int[] {1},
        new int[] {R.layout.router_common_action_bar_layout});
    // Slots 2 to 4 are found by view id, but only slot 2, the candidate list, becomes a field; the
    // two loading views are mapped and then dropped.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.router_mesh_candidate_list, 2);
    sViewsWithIds.put(R.id.router_loading_view, 3);
    sViewsWithIds.put(R.id.router_loading_fail_view, 4);
  }

  /**
   * Bits: 0x1 means the included action bar changed, 0x8 means setActionBar was called and 0x20
   * means a full invalidation; the field is read and written under synchronized(this).
   */
  public long mDirtyFlags;

  public FragmentAddMeshBindingImpl(@NonNull final View root) {
    this(root, mapBindings(null, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentAddMeshBindingImpl(View root, Object[] bindings) {
    super(null, root, (RouterCommonActionBarLayoutBinding) bindings[1], (RecyclerView) bindings[2]);
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    // Registering the include as contained routes its rebind requests through this binding.
    setContainedBinding(commonActionBar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 32 is 0x20, the invalidation bit, which executeBindings' mask 0x28 includes, so the next
        // pass re-pushes the action bar.
        mDirtyFlags = 32;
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
    // Pending work in the include counts too, because executeBindings drives it through
    // executeBindingsOn.
    if (commonActionBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every id other than 1, 37, 42 and 49 leaves variableSet false, telling the caller the
    // variable was not recognised.
    boolean variableSet = true;
    // variables 37, 42 and 49 are accepted but not bound in this layout
    if (37 == variableId) {
      {
        // The cast still runs, so a value of the wrong type for an ignored id throws
        // ClassCastException even though it is then discarded.
        View.OnClickListener clickListener = (View.OnClickListener) variable;
      }
    }
    else if (42 == variableId) {
      {
        String title = (String) variable;
      }
    }
    else if (1 == variableId) {
      {
        setActionBar((com.transsion.tslrouter.bean.ActionBar) variable);
      }
    }
    else if (49 == variableId) {
      {
        AddMeshCandidateListViewModel presenter = (AddMeshCandidateListViewModel) variable;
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
      // Bit 0x8 is part of mask 0x28 in executeBindings. notifyPropertyChanged(1) informs property
      // observers, and requestRebind schedules the pass.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner keeps the included layout on the same lifecycle as this one.
    commonActionBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registered slot; any other slot returns false, so no rebind is
        // requested.
        return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar,
      int fieldId) {
    // Only fieldId 0, the all-properties change, sets bit 0x1 and returns true; other field ids of
    // the include are ignored.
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
      // Snapshotting and clearing under the lock means a setter running during this pass sets a
      // fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.transsion.tslrouter.bean.ActionBar actionBar = mActionBar;
    // 0x28 is 0x8 | 0x20. With flags 0x8 after setActionBar alone the action bar is pushed, while
    // flags 0x1 from an include change alone skip it.
    if ((dirtyFlags & 0x28L) != 0) {
        this.commonActionBar.setActionBar(actionBar);
    }
    // Runs the include's pending bindings immediately, so the action bar just passed in is applied
    // in this same pass.
    executeBindingsOn(commonActionBar);
  }
}
