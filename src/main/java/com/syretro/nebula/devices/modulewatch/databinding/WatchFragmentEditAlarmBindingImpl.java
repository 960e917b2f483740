/*
 * Binds the edit-alarm layout to an AlarmViewModel so that the delete button is shown only while
 * the view model's isEdited live data holds true. Setting the view model, or a change in isEdited,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock, registers the current isEdited live data in observer slot 0 and updates the
 * button's visibility.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import com.syretro.nebula.R;

public final class WatchFragmentEditAlarmBindingImpl extends WatchFragmentEditAlarmBinding  {

    /**
     * Maps layout ids to indexes in the array that mapBindings fills; indexes 0 and 1 are absent
     * here because the constructor reads the root layout and the delete button from them directly.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tp_time, 3);
        sViewsWithIds.put(R.id.view_place, 4);
        sViewsWithIds.put(R.id.tv_repeat, 5);
        sViewsWithIds.put(R.id.rvDay, 6);
        sViewsWithIds.put(R.id.clButton, 7);
        sViewsWithIds.put(R.id.btnSave, 8);
    }

    public WatchFragmentEditAlarmBindingImpl(View root) {
        // The array gets 9 entries, one for each index 0 to 8 used by the constructor and
        // sViewsWithIds.
        this(root, mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private WatchFragmentEditAlarmBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.Button) bindings[1]
            );
        this.btnDelete.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first binding pass: with no view model set yet, isEdited stays null, unboxes to
        // false and the delete button becomes GONE.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR is enough because the 0x4 bit alone falls inside the
                // 0x7 mask that executeBindings checks.
                mDirtyFlags = 0x4L;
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
        // Any id other than the one handled below returns false, telling the caller this layout
        // has no such variable.
        boolean variableSet = true;
        // 93: the viewModel variable id
        if (93 == variableId) {
            setViewModel((com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The field is stored before the bit is raised, so a rebind that sees 0x2 reads the
            // new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the slot executeBindings registers isEdited in, so changes from that
                // live data arrive here.
                return onChangeViewModelIsEdited((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEdited(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEdited, int fieldId) {
        // Other field ids are ignored and return false, so they schedule no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsEditedViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEdited = null;
        com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsEditedGetValue = false;
        boolean safeUnboxViewModelIsEditedGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isEdited
                    viewModelIsEdited = viewModel.isEdited();
                }
                // Called even when the view model is null, so slot 0 follows whichever live data,
                // or none, is current.
                updateLiveDataRegistration(0, viewModelIsEdited);


                if (viewModelIsEdited != null) {
                    // read viewModel.isEdited.getValue()
                    viewModelIsEditedGetValue = viewModelIsEdited.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEdited.getValue())
                safeUnboxViewModelIsEditedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEditedGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(safeUnboxViewModelIsEditedGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEdited.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsEditedViewVISIBLEViewGONE = safeUnboxViewModelIsEditedGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Any of the three bits triggers the update; for example, isEdited holding true makes the
        // button VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnDelete.setVisibility(viewModelIsEditedViewVISIBLEViewGONE);
        }
    }
    // 0x1L: viewModel.isEdited, 0x2L: viewModel, 0x4L: invalidate all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
