/*
 * Binds the mesh guide layout by mapping six view slots, then pushes the action bar into the
 * include and the click listener onto the guide button. Setters store values, OR bits into
 * mDirtyFlags under the lock and request a rebind. executeBindings snapshots and clears the bits,
 * applies what is marked and flushes the include. The constructor's invalidateAll gives the first
 * pass both targets.
 */
package com.transsion.tslrouter.databinding;


import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;

public final class FragmentAddMeshGuideBindingImpl extends FragmentAddMeshGuideBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Root slot 0 holds the include at slot 2; slots 3 to 5, the guide views, are found by id and
    // not kept as fields.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"router_common_action_bar_layout"},
        new int[] {2},
        new int[] {R.layout.router_common_action_bar_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.router_mesh_guide, 3);
    sViewsWithIds.put(R.id.router_mesh_guide1, 4);
    sViewsWithIds.put(R.id.router_mesh_guide2, 5);
  }

  /**
   * Bits: 0x1 means the include changed, 0x2 the action bar, 0x4 the click listener and 0x8 a full
   * invalidation.
   */
  public long mDirtyFlags;

  public FragmentAddMeshGuideBindingImpl(@NonNull final View root) {
    this(root, mapBindings(null, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentAddMeshGuideBindingImpl(View root, Object[] bindings) {
    // Slot 2 goes to commonActionBar and slot 1 to guideButton. The button is not in
    // sViewsWithIds, so its slot is filled from its binding tag, which is cleared below.
    super(null, root, (RouterCommonActionBarLayoutBinding) bindings[2], (Button) bindings[1]);
    ((android.widget.RelativeLayout) bindings[0]).setTag(null);
    setContainedBinding(commonActionBar);
    guideButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 8 is 0x8, present in both masks 0xa and 0xc, so the first pass sets the action bar and
        // the listener even if neither setter ran; the listener is then null.
        mDirtyFlags = 8;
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
    // Id 1 sets the action bar and id 38 the click listener; any other id returns false, and a
    // wrong-typed value throws ClassCastException.
    if (1 == variableId) {
      {
        setActionBar((com.transsion.tslrouter.bean.ActionBar) variable);
      }
    }
    else if (38 == variableId) {
      {
        setClickListener((View.OnClickListener) variable);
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
      // Bit 0x2 is part of mask 0xa, which pushes the action bar into the include.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable final View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bit 0x4 is part of mask 0xc, which re-attaches the listener to the guide button.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(38);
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
    // Only fieldId 0, the all-properties change, sets bit 0x1; other field ids are ignored and
    // return false.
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
      // Clearing inside the lock keeps bits set by concurrent setters for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.transsion.tslrouter.bean.ActionBar actionBar = mActionBar;
    android.view.View.OnClickListener clickListener = mClickListener;
    // 0xa is 0x8 | 0x2. With flags 0x4 after setClickListener alone, this check fails and only the
    // button is updated.
    if ((dirtyFlags & 0xaL) != 0) {
        this.commonActionBar.setActionBar(actionBar);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // A null listener removes the button's click handler.
        this.guideButton.setOnClickListener(clickListener);
    }
    // Flushes the include so the action bar just set takes effect in this pass.
    executeBindingsOn(commonActionBar);
  }
}
