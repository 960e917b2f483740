/*
 * Binds a layout to a SearchViewModel's LiveData, a ClickProxy and a RecyclerView.Adapter, and
 * keeps a bit set of what changed so that executeBindings touches only the affected views.
 * Variables arrive through setVariable and LiveData changes through onFieldChange, and each sets a
 * dirty bit and asks for a rebind. executeBindings takes and clears the bits under the object's
 * lock. It then re-reads and re-registers the matching LiveData and applies retry visibility,
 * loading state, the list adapter and the navigation click. Both click callbacks end in
 * ClickProxy.retry().
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLightingBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;

import java.util.List;

public final class FragmentSearchAllDeviceListBindingImpl extends TwsFragmentLightingBinding
        implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener, com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener$Listener {

    /**
     * Maps the ids of views found by id to their slot in the bindings array; only sb_status, at
     * slot 11, is listed, and the other slots the constructor reads (0 to 10) are filled by
     * mapBindings from tagged views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sb_status, 11);
    }
    /**
     * FrameLayout from slot 9, shown only while no retry is offered.
     */
    public final FrameLayout mboundView9;
    public final OnClickListener mCallback1;
    public final OnTopBtnClickListener mCallback2;
    /**
     * Pending work bits: 0x1, 0x2 and 0x4 for the list, retry and loading LiveData; 0x8, 0x10 and
     * 0x20 for the ClickProxy, adapter and SearchViewModel variables; 0x40 for a full rebind. The
     * initial -1 is replaced by 0x40 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public FragmentSearchAllDeviceListBindingImpl(View root) {
        // 12 is the number of slots mapBindings fills from the root, matching the indexes 0 to 11
        // used here.
        this(root, mapBindings(null, root, 12, null, sViewsWithIds));
    }
    private FragmentSearchAllDeviceListBindingImpl(View root, Object[] bindings) {
        // Passes slots 1 to 8 and 10 to the superclass fields in its parameter order; slot 0 is
        // the root layout and slot 9 is kept in this class.
        super(null, root
            , (ImageView) bindings[5]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[10]
            , (Toolbar) bindings[1]
            , (TwoButtonView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        ((ImageView) this.groupLight).setTag(null);
        ((ImageView) this.headView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView9 = (FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        ((RecyclerView) this.rvCheckColor).setTag(null);
        ((Toolbar) this.livLighting).setTag(null);
        ((TwoButtonView) this.rvCheckEffect).setTag(null);
        this.tvColor.setTag(null);
        ((TextView) this.tvDescribe).setTag(null);
        ((TextView) this.tvEffect).setTag(null);
        ((TextView) this.svContent).setTag(null);
        // Links the root view to this binding after the bound views' tags have been cleared.
        setRootTag(root);
        // listeners
        mCallback2 = new OnTopBtnClickListener(this, 2);
        // Source id 1 belongs to the head view's click, and the top-button listener above uses 2.
        mCallback1 = new OnClickListener(1, 1, this);
        // Marks everything dirty so that the first executeBindings wires the listeners and reads
        // every value.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough, because every mask tested in executeBindings (0x77, 0x71,
                // 0x62, 0x64, 0x40, 0x48) includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, whether from a variable, a LiveData change or invalidateAll, means
            // executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the list, 1 the retry
        // flag and 2 the loading flag; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterFilteredDeviceList((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeAdapterShowRetry((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeAdapterIsLoading((MutableLiveData) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observed value changed
    private boolean onChangeAdapterFilteredDeviceList(MutableLiveData AdapterFilteredDeviceList, int fieldId) {
        // Any other fieldId is ignored and returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterShowRetry(MutableLiveData AdapterShowRetry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterIsLoading(MutableLiveData AdapterIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 14 stores the ClickProxy used by the navigation click and both retry callbacks;
            // its bit 0x8 appears only in mask 0x48, so only the toolbar is rebound.
            if (14 == variableId) {
                this.mTwsViewModel = (ClickProxy) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                notifyPropertyChanged(14);
                requestRebind();
            }
            else if (2 == variableId) {
                // Id 2 stores the RecyclerView.Adapter; bit 0x10 appears only in mask 0x71, so
                // only the list adapter is rebound.
                this.mTwsLightingViewModel = (RecyclerView.Adapter) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                notifyPropertyChanged(2);
                requestRebind();
            }
            else if (93 == variableId) {
                // Id 93 stores the SearchViewModel; bit 0x20 is in the list, retry and loading
                // masks, so all three LiveData are re-read and re-registered, while the toolbar
                // and the listeners are left alone.
                this.mClickProxy = (SearchViewModel) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                notifyPropertyChanged(93);
                requestRebind();
            }
        else {
            // Unknown ids change no field and no bit, and the method returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits together under the lock means a change that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClickProxy twsViewModel = (ClickProxy) mTwsViewModel;
        RecyclerView.Adapter twsLightingViewModel = (RecyclerView.Adapter) mTwsLightingViewModel;
        SearchViewModel adapter = (SearchViewModel) mClickProxy;
        // visible while a retry is offered
        int adapterShowRetryViewVISIBLEViewGONE = View.VISIBLE;
        // gone while a retry is offered
        int adapterShowRetryViewVISIBLEViewGONE1 = View.VISIBLE;
        // These stay false and null when there is no view model or its LiveData is null.
        boolean adapterIsLoadingGetValue = false;
        List adapterFilteredDeviceListGetValue = null;

        // 0x77 is the union of the three LiveData masks; when it is skipped the values keep their
        // defaults, which is harmless because the view updates below test the same masks.
        if ((dirtyFlags & 0x77L) != 0) {
            // Example: with only 0x1 set (the list changed), 0x71 matches but 0x62 and 0x64 don't,
            // so only the list is re-read.
            if ((dirtyFlags & 0x71L) != 0) {
                MutableLiveData adapterFilteredDeviceList = adapter != null ? adapter.filteredDeviceList : null;
                // Registers slot 0 on the current LiveData in place of any earlier one, so a new
                // view model's list is observed; a null view model ends the observation.
                updateLiveDataRegistration(0, adapterFilteredDeviceList);
                if (adapterFilteredDeviceList != null) {
                    adapterFilteredDeviceListGetValue = (List) adapterFilteredDeviceList.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                MutableLiveData adapterShowRetry = adapter != null ? adapter.showRetry : null;
                updateLiveDataRegistration(1, adapterShowRetry);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value counts as no retry.
                boolean adapterShowRetryGetValue = ViewDataBinding.safeUnbox(
                        adapterShowRetry != null ? (Boolean) adapterShowRetry.getValue() : null);
                dirtyFlags |= adapterShowRetryGetValue ? 0x500L : 0x280L;
                adapterShowRetryViewVISIBLEViewGONE = adapterShowRetryGetValue ? View.VISIBLE : View.GONE;
                adapterShowRetryViewVISIBLEViewGONE1 = adapterShowRetryGetValue ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                MutableLiveData adapterIsLoading = adapter != null ? adapter.isLoading : null;
                updateLiveDataRegistration(2, adapterIsLoading);
                // A null view model or an unset value reads as not loading.
                adapterIsLoadingGetValue = ViewDataBinding.safeUnbox(
                        adapterIsLoading != null ? (Boolean) adapterIsLoading.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {
            ((ImageView) this.groupLight).setVisibility(adapterShowRetryViewVISIBLEViewGONE);
            // The frame, tvColor and svContent take the opposite visibility to the retry views, so
            // exactly one of the two groups shows.
            this.mboundView9.setVisibility(adapterShowRetryViewVISIBLEViewGONE1);
            ((TwoButtonView) this.rvCheckEffect).setVisibility(adapterShowRetryViewVISIBLEViewGONE);
            this.tvColor.setVisibility(adapterShowRetryViewVISIBLEViewGONE1);
            ((TextView) this.tvDescribe).setVisibility(adapterShowRetryViewVISIBLEViewGONE);
            ((TextView) this.tvEffect).setVisibility(adapterShowRetryViewVISIBLEViewGONE);
            ((TextView) this.svContent).setVisibility(adapterShowRetryViewVISIBLEViewGONE1);
        }
        // Only a full rebind reaches this branch, so the click listeners and overscroll are not
        // reapplied on data changes.
        if ((dirtyFlags & 0x40L) != 0) {
            ((ImageView) this.headView).setOnClickListener(mCallback1);
            ViewAdapter.setUpOverScroll((RecyclerView) this.rvCheckColor, true);
            ((TwoButtonView) this.rvCheckEffect).setOnTopBtnClick(mCallback2);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Reapplied when the loading flag changes, when a new view model arrives or on a full
            // rebind.
            DeviceMangerBindAdapter.loadingState((ImageView) this.headView, adapterIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // Receives both the adapter variable and the list, so a new adapter and a new list
            // each reach the RecyclerView; the list is null when no view model is set.
            CommonBindAdapter.setAdapter((RecyclerView) this.rvCheckColor, twsLightingViewModel, adapterFilteredDeviceListGetValue);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // Runs when the ClickProxy is replaced or on a full rebind; a null proxy is passed
            // through as it is.
            DeviceMangerBindAdapter.setNavigationClick((Toolbar) this.livLighting, twsViewModel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        ClickProxy twsViewModel = (ClickProxy) mTwsViewModel;
        // The clicked view and sourceId are ignored, and a click before a ClickProxy is set does
        // nothing.
        if (twsViewModel != null) {
            twsViewModel.retry();
        }
    }
    @Override
    public final void _internalCallbackOnClick1() {
        // localize variables for thread safety
        ClickProxy twsViewModel = (ClickProxy) mTwsViewModel;
        // This is the same retry path as the head view click, reached from the TwoButtonView's top
        // button.
        if (twsViewModel != null) {
            twsViewModel.retry();
        }
    }
}
