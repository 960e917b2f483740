/*
 * Binds a device-list footer whose root is hidden while the view model's isDelete live data holds
 * true and shown otherwise; a click on the root calls onAddBtnClick on the click proxy. Visibility
 * follows isDelete through a live-data registration under local field 0: a change reaches
 * onFieldChange, raises bit 0x1 and leads to a rebind. setVariable raises 0x4 for the click proxy
 * and 0x8 for the view model. The full-rebind bit is 0x10.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.HomeCardUIModel$HomeCardBottomButton;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceViewModel;
import com.syretro.nebula.family.databinding.FamilyDeviceSelectRoomBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;

public final class ModuleDeviceMangerRecycleItemDeviceListFootBindingImpl extends FamilyDeviceSelectRoomBinding implements OnClickListener$Listener {

    /**
     * Only these three views are found by id. Slot 0, the root FrameLayout, is found by its tag.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_common_add_device, 1);
        sViewsWithIds.put(R.id.iv_manger_add, 2);
        sViewsWithIds.put(R.id.tv_manger_desc, 3);
    }

    public final FrameLayout mboundView0;
    public final OnClickListener mCallback20;

    public ModuleDeviceMangerRecycleItemDeviceListFootBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }

    // The bindings must be mapped before the super constructor can receive the views.
    private ModuleDeviceMangerRecycleItemDeviceListFootBindingImpl(View root, Object[] bindings) {
        super(null, root, 1
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created once here; it is attached only on a full rebind, since this object is never
        // replaced.
        mCallback20 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. Both masks in executeBindings include it, so the
                // first pass sets visibility and attaches the listener.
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
        boolean variableSet = true;
        // Id 30 only stores the intent type. It raises no bit and requests no rebind, and
        // executeBindings never reads it.
        if (30 == variableId) {
            this.mIntentType = (HomeCardUIModel$HomeCardBottomButton) variable;
        }
        else if (14 == variableId) {
            // The click proxy's bit 0x4 falls in no mask of executeBindings, so a new proxy
            // redraws nothing. The proxy is read when a click arrives.
            this.mClickProxy = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mViewModel = (DeviceViewModel) variable;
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
        // Local field 0 is the isDelete live data registered in executeBindings. Other ids return
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDelete((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsDelete(MutableLiveData<Boolean> ViewModelIsDelete, int fieldId) {
        // Only field id 0 marks isDelete dirty. Returning true tells the base class the binding
        // needs a rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceViewModel viewModel = (DeviceViewModel) mViewModel;
        MutableLiveData<Boolean> viewModelIsDelete = null;
        boolean viewModelIsDeleteGetValue = false;
        int viewModelIsDeleteViewGONEViewVISIBLE = 0;

            // 0x19 joins the isDelete, view-model and full-rebind bits, so a change to any of them
            // re-reads isDelete.
            if ((dirtyFlags & 0x19L) != 0) {
                if(viewModel != null) {
                    // read viewModel.isDelete
                    viewModelIsDelete = viewModel.isDelete;
                }
                // Registers the current isDelete under slot 0, replacing any earlier one, or drops
                // the registration when the view model or its isDelete is null. Later changes then
                // arrive at onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelIsDelete);

                // safeUnbox turns a null value into false. Example: isDelete true gives View.GONE;
                // false, null or a missing view model gives View.VISIBLE.
                if (viewModelIsDelete != null) {
                    // read viewModel.isDelete.getValue()
                    viewModelIsDeleteGetValue = ViewDataBinding.safeUnbox(viewModelIsDelete.getValue());
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsDeleteGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read viewModel.isDelete.getValue() ? View.GONE : View.VISIBLE
                viewModelIsDeleteViewGONEViewVISIBLE = ((viewModelIsDeleteGetValue) ? (View.GONE) : (View.VISIBLE));
            }
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView0.setVisibility(viewModelIsDeleteViewGONEViewVISIBLE);
        }
        // The listener only needs attaching on a full rebind, because mCallback20 is the same
        // object every time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback20);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // The proxy is read at click time, so one set after the last rebind still receives the
        // click. With none set, the click is ignored.
        ClickProxy clickProxy = (ClickProxy) mClickProxy;
        if (clickProxy != null) {
            clickProxy.onAddBtnClick();
        }
    }

    // flag 0 (0x1L): viewModel.isDelete
    // flag 2 (0x4L): clickProxy
    // flag 3 (0x8L): viewModel
    // flag 4 (0x10L): full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
