/*
 * Binds a connect-failed screen to a ConnectFailedViewModel and a ClickProxy. The
 * isNeedOpenHardware LiveData swaps which text views are visible, hardwareName feeds the content
 * text, and the ClickProxy drives the toolbar navigation and the click callbacks. Variable and
 * field changes only set bits in mDirtyFlags. executeBindings takes and clears them, re-reads and
 * re-registers the affected LiveData, then writes the views. The three listener objects are
 * attached once, on the full-rebind pass, and read mClickProxy only when clicked.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnBottomClickListener;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectFailedViewModel;
import com.syretro.nebula.family.databinding.FragmentFirmwarePgradeBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class FragmentConnectFailedBindingImpl extends FragmentFirmwarePgradeBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnBottomClickListener$Listener, com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener$Listener, com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    /**
     * Slots 6 to 8 of the 9-slot bindings array hold views located by id. Slots 1 to 5 are tagged
     * views and slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sb_status, 6);
        sViewsWithIds.put(R.id.view2, 7);
        sViewsWithIds.put(R.id.tv_status, 8);
    }

    /**
     * Bits are 0x1 isNeedOpenHardware, 0x2 hardwareName, 0x4 ClickProxy, 0x8 view model and 0x10
     * full rebind.
     */
    public long mDirtyFlags = -1L;
    /**
     * These listener objects are built once in the constructor and each calls back into this
     * binding, so a later setVariable needs no reattachment.
     */
    public final OnBottomClickListener mCallback11;
    public final OnTopBtnClickListener mCallback12;
    public final OnClickListener mCallback10;

    public FragmentConnectFailedBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
    }

    private FragmentConnectFailedBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (Toolbar) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TwoButtonView) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((Toolbar) this.headView).setTag(null);
        this.tvContent.setTag(null);
        ((TextView) this.itemViewNewVersion).setTag(null);
        ((TextView) this.ivDevice).setTag(null);
        this.btUpgrade.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so that the first pass, which carries 0x10, has them ready to
        // attach.
        mCallback11 = new OnBottomClickListener(this);
        mCallback12 = new OnTopBtnClickListener(this, 3);
        mCallback10 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so this bit alone rewrites all
                // views and attaches the listeners.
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
        // Id 14 sets the ClickProxy (bit 0x4, navigation block only) and id 93 sets the view model
        // (0x8, both LiveData blocks). Other ids return false.
        if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mViewModel = (ConnectFailedViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is isNeedOpenHardware and slot 1 is hardwareName, matching the
        // updateLiveDataRegistration calls below.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsNeedOpenHardware((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelHardwareName((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsNeedOpenHardware(MutableLiveData ViewModelIsNeedOpenHardware, int fieldId) {
        // Only a whole-value change (fieldId 0) marks the slot dirty and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHardwareName(MutableLiveData ViewModelHardwareName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means bits set during this pass trigger
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHardwareName = null;
        MutableLiveData viewModelIsNeedOpenHardware = null;
        boolean javaLangObjectViewModelIsNeedOpenHardware = false;
        ConnectFailedViewModel viewModel = (ConnectFailedViewModel) mViewModel;
        int viewModelIsNeedOpenHardwareBooleanViewVISIBLEViewGONE = 0;
        MutableLiveData viewModelHardwareName1 = null;
        ClickProxy clickProxy = mClickProxy;
        int viewModelIsNeedOpenHardwareBooleanViewGONEViewVISIBLE = 0;
        java.lang.Boolean javaLangObjectViewModelIsNeedOpenHardware1 = null;

        // The 0x19 mask means full rebind, a new view model, or an isNeedOpenHardware change.
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isNeedOpenHardware
                    viewModelIsNeedOpenHardware = viewModel.isNeedOpenHardware;
                }
                // Re-registering slot 0 moves the observer to the current LiveData, or drops it
                // for a null view model.
                updateLiveDataRegistration(0, viewModelIsNeedOpenHardware);

                if (viewModelIsNeedOpenHardware != null) {
                    // read viewModel.isNeedOpenHardware.getValue()
                    javaLangObjectViewModelIsNeedOpenHardware1 = (java.lang.Boolean) viewModelIsNeedOpenHardware.getValue();
                }

                // read ViewDataBinding.safeUnbox(viewModel.isNeedOpenHardware.getValue())
                javaLangObjectViewModelIsNeedOpenHardware = ViewDataBinding.safeUnbox(javaLangObjectViewModelIsNeedOpenHardware1);
            if((dirtyFlags & 0x19L) != 0) {
                if(javaLangObjectViewModelIsNeedOpenHardware) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if(javaLangObjectViewModelIsNeedOpenHardware) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read ViewDataBinding.safeUnbox(viewModel.isNeedOpenHardware.getValue()) ? View.GONE : View.VISIBLE
                viewModelIsNeedOpenHardwareBooleanViewGONEViewVISIBLE = ((javaLangObjectViewModelIsNeedOpenHardware) ? (View.GONE) : (View.VISIBLE));
                // read ViewDataBinding.safeUnbox(viewModel.isNeedOpenHardware.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsNeedOpenHardwareBooleanViewVISIBLEViewGONE = ((javaLangObjectViewModelIsNeedOpenHardware) ? (View.VISIBLE) : (View.GONE));
        }
        // The 0x1a mask means full rebind, a new view model, or a hardwareName change. A null view
        // model or value leaves viewModelHardwareName null, and that null is still passed to
        // setHardWareCloseText.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.hardwareName
                    viewModelHardwareName1 = viewModel.hardwareName;
                }
                // Slot 1 registration, which moves the observer just as slot 0 does.
                updateLiveDataRegistration(1, viewModelHardwareName1);

                if (viewModelHardwareName1 != null) {
                    // read viewModel.hardwareName.getValue()
                    viewModelHardwareName = (java.lang.String) viewModelHardwareName1.getValue();
                }
        }
        // The navigation click is set only for a new ClickProxy or a full rebind; the tvContent
        // text follows the 0x1a mask separately.
        if ((dirtyFlags & 0x14L) != 0) {
            DeviceMangerBindAdapter.setNavigationClick((Toolbar) this.headView, clickProxy);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            DeviceMangerBindAdapter.setHardWareCloseText(this.tvContent, viewModelHardwareName);
        }
        // Listeners are attached only on the full rebind that invalidateAll requests, which is the
        // first pass after construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.tvContent.setOnClickListener(mCallback10);
            this.btUpgrade.setOnBottomClick(mCallback11);
            this.btUpgrade.setOnTopBtnClick(mCallback12);
        }
        // Example: when isNeedOpenHardware is true, tvContent is VISIBLE and itemViewNewVersion
        // and ivDevice are GONE. False or null (safeUnbox gives false) does the reverse, so only
        // one group shows.
        if ((dirtyFlags & 0x19L) != 0) {
            this.tvContent.setVisibility(viewModelIsNeedOpenHardwareBooleanViewVISIBLEViewGONE);
            ((TextView) this.itemViewNewVersion).setVisibility(viewModelIsNeedOpenHardwareBooleanViewGONEViewVISIBLE);
            ((TextView) this.ivDevice).setVisibility(viewModelIsNeedOpenHardwareBooleanViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View sourceView, int callbackArg_0) {
        // localize variables for thread safety
        ClickProxy clickProxy = mClickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;

        // mClickProxy is copied to a local and null-checked at click time, so a click before any
        // ClickProxy is set calls nothing.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {

            clickProxy.openHardWare();
        }
    }
    @Override
    public final void _internalCallbackOnClick1() {
        // localize variables for thread safety
        ClickProxy clickProxy = mClickProxy;
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;

        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {

            // Same null guard as above, calling retry instead.
            clickProxy.retry();
        }
    }
}
