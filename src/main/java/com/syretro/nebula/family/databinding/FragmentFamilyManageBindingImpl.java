/*
 * Binds the family-management screen: the adapter and FamilyViewModel arrive through setVariable,
 * and the view model's family list LiveData is observed under local id 0. Setters and list changes
 * OR bits into mDirtyFlags under the object lock and request a rebind. executeBindings takes and
 * clears those bits, turns on overscroll on the first pass, and gives the adapter plus the current
 * list to the RecyclerView whenever either input changes.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.base.ClickProxy;

public final class FragmentFamilyManageBindingImpl extends FragmentFamilyManageBinding {

    /**
     * Views without binding expressions: os_flt, liquid_bar and status_bar go to slots 2 to 4, and
     * liquid_bar is then handed to the base class from slot 3.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.os_flt, 2);
        sViewsWithIds.put(R.id.liquid_bar, 3);
        sViewsWithIds.put(R.id.status_bar, 4);
    }

    public FragmentFamilyManageBindingImpl(View root) {
        // Five slots: the root at 0, rvFamilyList at 1, then the three ids above at 2 to 4.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }
    private FragmentFamilyManageBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.widgetsliquid.view.OSLiquidToolBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.rvFamilyList.setTag(null);
        setRootTag(root);
        // Replaces the field's initial -1 with 0x10, so the first pass runs both the overscroll
        // setup and the adapter binding.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Id 2 sets the adapter and id 93 the view model; id 14 still returns true, but it stores
        // nothing and schedules no rebind.
        boolean variableSet = true;
        if (2 == variableId) {
            this.mAdapter = (androidx.recyclerview.widget.RecyclerView.Adapter) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else if (14 == variableId) {
            // clickProxy is accepted but not bound in this layout
            ClickProxy clickProxy = (ClickProxy) variable;
        }
        else if (93 == variableId) {
            this.mViewModel = (com.syretro.nebula.family.ui.viewmodel.FamilyViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only id registered, in executeBindings, so any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                // viewModel.familyList; fieldId 0 is BR._all
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock means a change during this pass sets new flags for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        java.util.List viewModelFamilyListGetValue = null;
        com.syretro.nebula.family.ui.viewmodel.FamilyViewModel viewModel = mViewModel;


        // 0x1b is flags 0, 1, 3 and 4: list change, adapter, view model and invalidateAll. The
        // adapter bit forces a fresh list read because setAdapter takes both values.
        if ((dirtyFlags & 0x1bL) != 0) {

                    // read viewModel.familyList
                    androidx.lifecycle.MutableLiveData viewModelFamilyList = null;
                if (viewModel != null) {
                        viewModelFamilyList = viewModel.getMFamilyList();
                }

                // Local id 0 links this LiveData to the single case in onFieldChange.
                updateLiveDataRegistration(0, viewModelFamilyList);


                if (viewModelFamilyList != null) {
                        // read viewModel.familyList.getValue()
                        viewModelFamilyListGetValue = (java.util.List) viewModelFamilyList.getValue();
                }
        }
        // Overscroll is set only on the invalidateAll pass because it depends on no variable.
        if ((dirtyFlags & 0x10L) != 0) {
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setUpOverScroll(this.rvFamilyList, true);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // With no view model, or a LiveData that holds no value, the list passed here is null.
            com.transsion.iot.commons.adapter.CommonBindAdapter.setAdapter(this.rvFamilyList, adapter, viewModelFamilyListGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.familyList
        flag 1 (0x2L): adapter
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
