/*
 * Binds a layout to a ConnectGuideViewModel. canGoNext enables the TwoButtonView's top button,
 * connectTips supplies a TextView's text, and a click on the ImageView is forwarded to the view
 * model's chooseClick. The view-model variable and the two observed LiveData set dirty bits and
 * request a rebind. executeBindings then takes and clears the bits under the lock, re-reads the
 * LiveData whose masks match and updates only those views. The click listener is attached only on
 * a full rebind.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectGuideViewModel;
import com.syretro.nebula.family.databinding.FamilyFragmentAddFamilyBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class FragmentTvConnectGuideBindingImpl extends FamilyFragmentAddFamilyBinding
        implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    /**
     * Slots 4 to 9 are views found by id; slots 0 to 3 are tagged views whose tags the constructor
     * clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_container, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.imageView2, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.tv_check_desc, 9);
    }
    /**
     * Click callback with source id 1, attached to the ImageView held in liquidBar.
     */
    public final OnClickListener mCallback13;
    /**
     * Bits: 0x1 canGoNext, 0x2 connectTips, 0x8 view model, 0x10 full rebind. The constructor
     * replaces the initial -1 with 0x10.
     */
    public long mDirtyFlags = -1L;

    public FragmentTvConnectGuideBindingImpl(View root) {
        // 10 slots, indexes 0 to 9.
        this(root, mapBindings(null, root, 10, null, sViewsWithIds));
    }
    private FragmentTvConnectGuideBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[2]
            , (ScrollView) bindings[4]
            , (TwoButtonView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            );
        ((ImageView) this.liquidBar).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((TwoButtonView) this.rvRoomList).setTag(null);
        ((TextView) this.statusBar).setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask tested in executeBindings (0x1b, 0x10, 0x19, 0x1a), so
                // this binds every view and the click listener.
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is canGoNext and slot 1 is connectTips, matching the updateLiveDataRegistration
        // calls below; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterCanGoNext((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeAdapterConnectTips((MutableLiveData) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observed value changed
    private boolean onChangeAdapterCanGoNext(MutableLiveData AdapterCanGoNext, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterConnectTips(MutableLiveData AdapterConnectTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 14 only stores the ClickProxy: no dirty bit, notification or rebind follows, and
            // neither executeBindings nor the click callback reads it.
            if (14 == variableId) {
                this.mClickProxy = (ClickProxy) variable;
            }
            else if (93 == variableId) {
                this.mAdapter = (ConnectGuideViewModel) variable;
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
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectGuideViewModel adapter = (ConnectGuideViewModel) mAdapter;
        boolean adapterCanGoNextGetValue = false;
        String adapterConnectTipsGetValue = null;

        // 0x1b covers both LiveData masks below.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData adapterCanGoNext = adapter != null ? adapter.canGoNext : null;
                updateLiveDataRegistration(0, adapterCanGoNext);
                // A null LiveData or value gives false, so the top button stays disabled until
                // canGoNext holds true.
                adapterCanGoNextGetValue = ViewDataBinding.safeUnbox(
                        adapterCanGoNext != null ? (Boolean) adapterCanGoNext.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData adapterConnectTips = adapter != null ? adapter.connectTips : null;
                updateLiveDataRegistration(1, adapterConnectTips);
                // The tips stay null when there is no view model or no LiveData.
                if (adapterConnectTips != null) {
                    adapterConnectTipsGetValue = (String) adapterConnectTips.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            ((ImageView) this.liquidBar).setOnClickListener(mCallback13);
        }
        // Mask 0x19: a canGoNext change, a new view model or a full rebind.
        if ((dirtyFlags & 0x19L) != 0) {
            ((TwoButtonView) this.rvRoomList).setTopBtnEnable(adapterCanGoNextGetValue);
        }
        // Mask 0x1a: a tips change, a new view model or a full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText((TextView) this.statusBar, adapterConnectTipsGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        ConnectGuideViewModel adapter = (ConnectGuideViewModel) mAdapter;
        // A click before the view model is set is dropped; the clicked view is passed on and
        // sourceId is not used.
        if (adapter != null) {
            adapter.chooseClick(callbackArg_0);
        }
    }
}
