/*
 * Binds the delete-device screen's views to a FamilyViewModel and to the adapter, layout manager,
 * item decoration and click proxy passed in through setVariable. Each setter or observed change
 * ORs a bit into mDirtyFlags under the object lock and requests a rebind. executeBindings later
 * takes and clears those bits and updates only the views whose inputs changed. It observes three
 * view model values under local ids 0 to 2, which onFieldChange maps back to flags: the device
 * list LiveData and the selectedAll and selectItemCount fields. A click on the delete row goes
 * through _internalCallbackOnClick to the click proxy.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;

public final class FragmentDeleteDeviceBindingImpl extends FragmentDeleteDeviceBinding implements com.syretro.nebula.family.generated.callback.OnClickListener$Listener {

    /**
     * Maps view ids that carry no binding expression to their slots in the bindings array, so
     * status_bar, os_flt and iv_delete_devices land in slots 4 to 6, after the expression-bound
     * views in slots 0 to 3.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.os_flt, 5);
        sViewsWithIds.put(R.id.iv_delete_devices, 6);
    }
    public final android.widget.LinearLayout mboundView3;
    /**
     * The one click listener for the delete row, built in the constructor and attached to
     * mboundView3 on the invalidateAll pass of executeBindings; it calls back into
     * _internalCallbackOnClick.
     */
    public final OnClickListener mCallback15;

    public FragmentDeleteDeviceBindingImpl(View root) {
        // The slot count 7 covers indexes 0 to 6: the root, liquidBar, rvDevices and mboundView3
        // at 0 to 3, then the three ids from sViewsWithIds.
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private FragmentDeleteDeviceBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.widgetsliquid.view.OSLiquidToolBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.liquidBar.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rvDevices.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 0, this);
        // Overwrites the field's initial -1 with only the invalidateAll bit, so the first pass
        // runs every block whose mask includes 0x100.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, because every mask tied to an input includes
                // 0x100, so this one bit is enough to redo all view work in a single pass.
                mDirtyFlags = 0x100L;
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
        // Each recognized id stores the value, marks its own flag, notifies property observers and
        // schedules a rebind; an unknown id changes nothing and returns false, and a value of the
        // wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (41 == variableId) {
            this.mLayoutManager = (androidx.recyclerview.widget.GridLayoutManager) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(41);
            requestRebind();
        }
        else if (40 == variableId) {
            this.mItemDecoration = (androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(40);
            requestRebind();
        }
        else if (14 == variableId) {
            // Its flag 0x20 is in none of the masks in executeBindings; the click handler reads
            // mClickProxy at click time, so a new proxy takes effect without any view update.
            this.mClickProxy = (com.syretro.nebula.family.ui.fragment.DeleteDeviceFragment.DeleteClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (2 == variableId) {
            this.mAdapter = (androidx.recyclerview.widget.RecyclerView.Adapter) variable;
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else if (93 == variableId) {
            // Replacing the view model sets 0x80, which is in all three read masks, so the next
            // pass re-reads and re-registers deviceList, selectedAll and selectItemCount from the
            // new instance.
            this.mViewModel = (com.syretro.nebula.family.ui.viewmodel.FamilyViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x80L;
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
        // fieldId 0 is BR._all
        switch (localFieldId) {
            case 0 :
                // viewModel.deviceList
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                // viewModel.selectedAll
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                // viewModel.selectItemCount
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }
        // Unknown local ids, and changes reported for a specific property rather than fieldId 0,
        // set no flag and report no change.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Take the flags and clear them under the lock, so a change that arrives while views are
        // being updated sets fresh flags for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.GridLayoutManager layoutManager = mLayoutManager;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = mAdapter;
        com.syretro.nebula.family.ui.viewmodel.FamilyViewModel viewModel = mViewModel;
        java.util.List viewModelDeviceListGetValue = null;
        java.lang.Boolean viewModelSelectedAllGet = null;
        java.lang.Integer viewModelSelectItemCountGet = null;
        boolean selectItemCountMoreThanOne = false;
        int mboundView3Visibility = View.VISIBLE;
        java.lang.String liquidBarTitleMultiple = null;
        java.lang.String liquidBarTitleSingle = null;
        java.lang.String liquidBarTitle = null;

        // 0x1c7 combines the viewModel, adapter and invalidateAll bits with the three
        // observed-value bits; when none of these is dirty, no view model value is read.
        if ((dirtyFlags & 0x1c7L) != 0) {


            // 0x1c1 covers deviceList, adapter, viewModel and invalidateAll; the adapter bit is in
            // this mask because setAdapter at the end needs the list value together with the
            // adapter.
            if ((dirtyFlags & 0x1c1L) != 0) {

                    // read viewModel.deviceList
                    androidx.lifecycle.MutableLiveData viewModelDeviceList = null;
                if (viewModel != null) {
                        viewModelDeviceList = viewModel.getMDeviceList();
                }

                // Local id 0 here is the id that onFieldChange handles as deviceList.
                updateLiveDataRegistration(0, viewModelDeviceList);


                if (viewModelDeviceList != null) {
                        // read viewModel.deviceList.getValue()
                        viewModelDeviceListGetValue = (java.util.List) viewModelDeviceList.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read viewModel.selectedAll
                    androidx.databinding.ObservableField viewModelSelectedAll = null;
                if (viewModel != null) {
                        viewModelSelectedAll = viewModel.getMSelectedAll();
                }

                // Local id 1 matches the selectedAll case in onFieldChange.
                updateRegistration(1, viewModelSelectedAll);


                if (viewModelSelectedAll != null) {
                        // read viewModel.selectedAll.get()
                        viewModelSelectedAllGet = (java.lang.Boolean) viewModelSelectedAll.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read viewModel.selectItemCount
                    androidx.databinding.ObservableField viewModelSelectItemCount = null;
                if (viewModel != null) {
                        viewModelSelectItemCount = viewModel.getMSelectItemCount();
                }

                // Local id 2 matches the selectItemCount case in onFieldChange.
                updateRegistration(2, viewModelSelectItemCount);


                if (viewModelSelectItemCount != null) {
                        // read viewModel.selectItemCount.get()
                        viewModelSelectItemCountGet = (java.lang.Integer) viewModelSelectItemCount.get();
                }

                // safeUnbox turns a null count into 0, so a missing view model or an unset count
                // is treated as nothing selected.
                int selectItemCount = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectItemCountGet);
                boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSelectItemCountInt0 = selectItemCount == 0;
                selectItemCountMoreThanOne = selectItemCount > 1;

                    // These branch bits exist only in the local dirtyFlags and choose which title
                    // string gets built below: a count of 3 gives 0x200 and 0x1000, a count of 1
                    // gives 0x200 and 0x800, and a count of 0 gives 0x400 and 0x800.
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelSelectItemCountInt0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                    if(selectItemCountMoreThanOne) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                // hide the delete button while nothing is selected
                mboundView3Visibility = androidxDatabindingViewDataBindingSafeUnboxViewModelSelectItemCountInt0 ? View.GONE : View.VISIBLE;
            }
        }
        // Only one of the two title strings is loaded per pass, and each is formatted with the
        // boxed count.
        if ((dirtyFlags & 0x1000L) != 0) {
            // read @string/module_devices_manger_has_choose
            liquidBarTitleMultiple = this.liquidBar.getResources().getString(R.string.module_devices_manger_has_choose, viewModelSelectItemCountGet);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // read @string/module_device_manger_has_choose
            liquidBarTitleSingle = this.liquidBar.getResources().getString(R.string.module_device_manger_has_choose, viewModelSelectItemCountGet);
        }

        if ((dirtyFlags & 0x184L) != 0) {
            // Example: a count of 3 gives the multiple-device title and a visible delete row,
            // while a count of 0 gives the single-device title and hides the row.
            liquidBarTitle = selectItemCountMoreThanOne ? liquidBarTitleMultiple : liquidBarTitleSingle;
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setLiquidToolbarTitle(this.liquidBar, liquidBarTitle);
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // The selected-all value drives a checkbox on the toolbar, and the boxed Boolean is
            // passed on as read.
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setCheckBoxChecked(this.liquidBar, viewModelSelectedAllGet);
        }
        // Setup done only on the invalidateAll pass, since row orientation, the click listener and
        // list overscroll depend on no variable.
        if ((dirtyFlags & 0x100L) != 0) {
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setOrientation(this.mboundView3, android.widget.LinearLayout.HORIZONTAL);
            this.mboundView3.setOnClickListener(mCallback15);
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setUpOverScroll(this.rvDevices, true);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            com.transsion.iot.commons.adapter.CommonBindAdapter.addItemDecoration(this.rvDevices, itemDecoration);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.rvDevices.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x1c1L) != 0) {
            // Adapter and list are applied together, so a change to either of them, or to the view
            // model, sends both again.
            com.transsion.iot.commons.adapter.CommonBindAdapter.setAdapter(this.rvDevices, adapter, viewModelDeviceListGetValue);
        }
    }

    /**
     * Called through mCallback15 when the delete row is clicked; sourceId is not checked because
     * this binding creates only one callback, and with no click proxy set the click does nothing.
     */
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // clickProxy
        com.syretro.nebula.family.ui.fragment.DeleteDeviceFragment.DeleteClickProxy clickProxy = mClickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;



        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {




            clickProxy.deleteSelectedDevices();
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.deviceList
        flag 1 (0x2L): viewModel.selectedAll
        flag 2 (0x4L): viewModel.selectItemCount
        flag 3 (0x8L): layoutManager
        flag 4 (0x10L): itemDecoration
        flag 5 (0x20L): clickProxy
        flag 6 (0x40L): adapter
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidateAll
        flag 9 (0x200L): selectItemCount == 0 is false
        flag 10 (0x400L): selectItemCount == 0 is true
        flag 11 (0x800L): selectItemCount > 1 is false
        flag 12 (0x1000L): selectItemCount > 1 is true
    flag mapping end*/
}
