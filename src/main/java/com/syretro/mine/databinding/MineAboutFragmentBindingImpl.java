/*
 * Binds the About screen. The constructor gathers views through mapBindings and passes them up,
 * then setVariable, onFieldChange and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock. If any bit is set, it re-reads the
 * view model's new-version field, re-registers it for change notifications and passes it to the
 * red-dot adapter on tvUpdate. The bits are 0x1 for a field change, 0x2 for a new view model and
 * 0x4 for full invalidation.
 */
package com.syretro.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.widget.StatusBarView;

public final class MineAboutFragmentBindingImpl extends MineAboutFragmentBinding {

  /**
   * These entries fill slots 2 to 11. Slot 0 is the root and slot 1, tvUpdate, is filled by
   * mapBindings without an entry here, which is why the array holds 12.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.os_flt, 2);
    sViewsWithIds.put(R.id.liquid_bar, 3);
    sViewsWithIds.put(R.id.sv_content, 4);
    sViewsWithIds.put(R.id.iv_icon_app, 5);
    sViewsWithIds.put(R.id.tv_app_name, 6);
    sViewsWithIds.put(R.id.tv_version, 7);
    sViewsWithIds.put(R.id.tv_user_agreement, 8);
    sViewsWithIds.put(R.id.tv_privacy_policy, 9);
    sViewsWithIds.put(R.id.tv_language, 10);
    sViewsWithIds.put(R.id.status_bar, 11);
  }

  public MineAboutFragmentBindingImpl(View root) {
    this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 12, null, sViewsWithIds));
  }
  private MineAboutFragmentBindingImpl(View root, Object[] bindings) {
    super(null, root
      , (android.widget.ImageView) bindings[5]
      , (com.transsion.widgetsliquid.view.OSLiquidToolBar) bindings[3]
      , (com.transsion.widgetsliquid.effect.OSMaskFrameLayout) bindings[2]
      , (com.transsion.widgetslib.view.OverBoundNestedScrollView) bindings[4]
      , (android.widget.TextView) bindings[6]
      , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[10]
      , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[9]
      , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[1]
      , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[8]
      , (android.widget.TextView) bindings[7]
      );
    // status_bar is mapped but not kept in a field
    StatusBarView statusBar = (StatusBarView) bindings[11];
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    ((com.transsion.widgetslistitemlayout.OSListItemView) this.tvUpdate).setTag(null);
    // Stores this binding on the root view; invalidateAll then sets bit 0x4 so that the first
    // executeBindings runs the adapter.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 93 is the variable id of the view model
    if (93 == variableId) {
      // A value of another type throws ClassCastException. After storing, bit 0x2 forces the next
      // rebind to re-read the field.
      mViewModel = (com.syretro.mine.viewmodel.LoginViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(93);
      requestRebind();
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmAppHasNewVersion((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmAppHasNewVersion(androidx.databinding.ObservableField<java.lang.Boolean> VmAppHasNewVersion, int fieldId) {
    // Only fieldId 0 marks the binding dirty; returning true tells the caller a rebind is needed.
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
      // The flags are copied and cleared under the lock, so a change arriving during execution
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean vmAppHasNewVersionGet = null;
    androidx.databinding.ObservableField<java.lang.Boolean> vmAppHasNewVersion = null;
    com.syretro.mine.viewmodel.LoginViewModel vm = (com.syretro.mine.viewmodel.LoginViewModel) mViewModel;

    // The mask 0x7 covers all three bits. Example: setVariable(93, vm) leaves 0x2, and 0x2 & 0x7 =
    // 0x2, so the field is fetched again.
    if ((dirtyFlags & 0x7L) != 0) {



                    if (vm != null) {
                      vmAppHasNewVersion = vm.getMAppHasNewVersion();
                    }
                    // Points the listener at local id 0 to the field object just fetched.
                    updateRegistration(0, vmAppHasNewVersion);


                    if (vmAppHasNewVersion != null) {
                      vmAppHasNewVersionGet = vmAppHasNewVersion.get();
                    }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // The adapter receives the ObservableField itself, possibly null, not the Boolean read
      // above.
      com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setLilDescribeShowRedDot((com.transsion.widgetslistitemlayout.OSListItemView) this.tvUpdate, vmAppHasNewVersion);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
