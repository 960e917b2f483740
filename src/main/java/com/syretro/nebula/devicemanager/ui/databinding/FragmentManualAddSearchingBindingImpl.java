/*
 * Keeps a manual-add searching screen in step with a SearchViewModel, a RecyclerView adapter and a
 * ClickProxy. setVariable stores each input, sets its bit in mDirtyFlags and asks for a rebind.
 * onFieldChange sets the bit of whichever of the view model's three LiveData fields
 * (filteredDeviceList, showRetry, isLoading) reported a change. executeBindings takes and clears
 * those bits under the lock, reads only the values the bits cover, then applies visibilities, the
 * list adapter and click handlers to the views. The TwoButtonView's top button reaches
 * _internalCallbackOnClick1 through mCallback9, which calls retry on the ClickProxy.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLongPressBinding;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;

import java.util.List;

public final class FragmentManualAddSearchingBindingImpl extends TwsFragmentLongPressBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener$Listener {

    /**
     * Maps the ids of views that carry no binding expression to their slots 7 to 14 in the array
     * filled by mapBindings; slots 0 to 6 hold the views that the bindings below touch.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 7);
        sViewsWithIds.put(R.id.iv_loading, 8);
        sViewsWithIds.put(R.id.tv_status, 9);
        sViewsWithIds.put(R.id.tv_manual_add_desc, 10);
        sViewsWithIds.put(R.id.iv_retry, 11);
        sViewsWithIds.put(R.id.tv_not_found, 12);
        sViewsWithIds.put(R.id.tv_help, 13);
        sViewsWithIds.put(R.id.iv_icon, 14);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    /**
     * Container whose visibility follows whether filteredDeviceList holds at least one item, while
     * mboundView2 follows isLoading in the same way.
     */
    public final android.widget.FrameLayout mboundView3;
    // listeners
    public final com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener mCallback9;

    public FragmentManualAddSearchingBindingImpl(View root) {
        // Asks mapBindings for 15 slots, indexes 0 to 14, so every index used in sViewsWithIds and
        // in the cast list below fits.
        this(root, mapBindings(null, root, 15, null, sViewsWithIds));
    }
    /**
     * The superclass fields read later (headView, tvNoiceReductContent, tvNoiceReductTitle,
     * mClickProxy) are cast back to ConstraintLayout, RecyclerView, TwoButtonView and Toolbar
     * wherever they are used.
     */
    private FragmentManualAddSearchingBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (com.transsion.widgetslib.view.LoadingView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.syretro.nebula.librarybase.widget.TwoButtonView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        ((ConstraintLayout) this.headView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slots 2 and 3 are not passed to the superclass, so this class keeps them itself; each
        // bound view has its lookup tag cleared once it is held in a field.
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        ((RecyclerView) this.tvNoiceReductContent).setTag(null);
        ((TwoButtonView) this.tvNoiceReductTitle).setTag(null);
        ((Toolbar) this.mClickProxy).setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback9 = new com.syretro.nebula.devicemanager.ui.generated.callback.OnTopBtnClickListener(this, 1);
        // Sets flag 0x40 and schedules the first pass, which reads every input and also does the
        // one-time wiring of overscroll and the top-button click.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Replaces the flags with 0x40 alone; because 0x40 is inside every mask tested in
        // executeBindings (0x77, 0x71, 0x62, 0x64, 0x40, 0x48), one pass still re-reads and
        // reapplies everything.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // No child bindings exist here, so pending work means only a nonzero mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Accepts ids 14 (ClickProxy, bit 0x8), 2 (RecyclerView.Adapter, bit 0x10) and 93
        // (SearchViewModel, bit 0x20); a non-null object of another type under these ids throws
        // ClassCastException at the cast, and any other id stores nothing and returns false.
        boolean variableSet = true;
        if (14 == variableId) {
            this.mTwsViewModel = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            // Property observers hear of the change first, then the rebind consumes the new bit.
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (2 == variableId) {
            this.mTwsSupportSppViewModel = (RecyclerView.Adapter) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mTwsSupportSppClickProxy = (SearchViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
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
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 for
        // filteredDeviceList, 1 for showRetry, 2 for isLoading; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTwsSupportSppClickProxyFilteredDeviceList((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeTwsSupportSppClickProxyShowRetry((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeTwsSupportSppClickProxyIsLoading((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTwsSupportSppClickProxyFilteredDeviceList(MutableLiveData TwsSupportSppClickProxyFilteredDeviceList, int fieldId) {
        // A LiveData change arrives as fieldId 0; only then is bit 0x1 set and true returned so a
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppClickProxyShowRetry(MutableLiveData TwsSupportSppClickProxyShowRetry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppClickProxyIsLoading(MutableLiveData TwsSupportSppClickProxyIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClickProxy twsViewModel = (ClickProxy) mTwsViewModel;
        RecyclerView.Adapter twsSupportSppViewModel = (RecyclerView.Adapter) mTwsSupportSppViewModel;
        int twsSupportSppClickProxyShowRetryViewVISIBLEViewGONE = 0;
        List twsSupportSppClickProxyFilteredDeviceListGetValue = null;
        boolean twsSupportSppClickProxyShowRetryGetValue = false;
        SearchViewModel twsSupportSppClickProxy = (SearchViewModel) mTwsSupportSppClickProxy;
        MutableLiveData twsSupportSppClickProxyFilteredDeviceList = null;
        java.lang.Boolean twsSupportSppClickProxyIsLoadingGetValue = null;
        int twsSupportSppClickProxyFilteredDeviceListVISIBLEViewGONE = 0;
        int twsSupportSppClickProxyIsLoadingVISIBLEViewGONE = 0;
        MutableLiveData twsSupportSppClickProxyIsLoading = null;
        MutableLiveData twsSupportSppClickProxyShowRetry = null;
        boolean twsSupportSppClickProxyIsLoadingGetValueInt0 = false;
        boolean twsSupportSppClickProxyFilteredDeviceListInt0Int00 = false;

        // 0x77 covers every input except the ClickProxy bit 0x8, which only the toolbar step at
        // the end uses, so a ClickProxy change alone skips all LiveData reads.
        if ((dirtyFlags & 0x77L) != 0) {


            // 0x71 means the list, the adapter, the view model or a full pass; the adapter bit is
            // included because setAdapter needs the current list again whenever a new adapter
            // arrives.
            if ((dirtyFlags & 0x71L) != 0) {

                if (twsSupportSppClickProxy != null) {
                    // read twsSupportSppClickProxy.filteredDeviceList
                    twsSupportSppClickProxyFilteredDeviceList = twsSupportSppClickProxy.filteredDeviceList;
                }
                // Points observer slot 0 at the view model's current filteredDeviceList, or clears
                // it when the view model is null, so later list changes reach onFieldChange.
                updateLiveDataRegistration(0, twsSupportSppClickProxyFilteredDeviceList);


                if (twsSupportSppClickProxyFilteredDeviceList != null) {
                    // read twsSupportSppClickProxy.filteredDeviceList.getValue()
                    twsSupportSppClickProxyFilteredDeviceListGetValue = (List) twsSupportSppClickProxyFilteredDeviceList.getValue();
                }
                // Null or empty lists give false. Example: a list of 3 devices gives true and
                // VISIBLE; an empty list gives false and GONE.
                twsSupportSppClickProxyFilteredDeviceListInt0Int00 = ((twsSupportSppClickProxyFilteredDeviceListGetValue != null) && ((twsSupportSppClickProxyFilteredDeviceListGetValue.size()) > (0)));
                if ((dirtyFlags & 0x61L) != 0) {
                    if(twsSupportSppClickProxyFilteredDeviceListInt0Int00) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read twsSupportSppClickProxy.filteredDeviceList.getValue().size() > 0? View.VISIBLE : View.GONE
                twsSupportSppClickProxyFilteredDeviceListVISIBLEViewGONE = ((twsSupportSppClickProxyFilteredDeviceListInt0Int00) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x62 means showRetry changed, the view model was replaced, or a full pass.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (twsSupportSppClickProxy != null) {
                        // read twsSupportSppClickProxy.showRetry
                        twsSupportSppClickProxyShowRetry = twsSupportSppClickProxy.showRetry;
                    }
                    updateLiveDataRegistration(1, twsSupportSppClickProxyShowRetry);


                    // safeUnbox turns a null value into false, so a showRetry with no value hides
                    // headView.
                    if (twsSupportSppClickProxyShowRetry != null) {
                        // read twsSupportSppClickProxy.showRetry.getValue()
                        twsSupportSppClickProxyShowRetryGetValue = ViewDataBinding.safeUnbox((java.lang.Boolean) twsSupportSppClickProxyShowRetry.getValue());
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(twsSupportSppClickProxyShowRetryGetValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // read twsSupportSppClickProxy.showRetry.getValue() ? View.VISIBLE : View.GONE
                    twsSupportSppClickProxyShowRetryViewVISIBLEViewGONE = ((twsSupportSppClickProxyShowRetryGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            // 0x64 means isLoading changed, the view model was replaced, or a full pass.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (twsSupportSppClickProxy != null) {
                        // read twsSupportSppClickProxy.isLoading
                        twsSupportSppClickProxyIsLoading = twsSupportSppClickProxy.isLoading;
                    }
                    // Slot 2 follows the current isLoading LiveData, so its changes come back
                    // through onFieldChange case 2.
                    updateLiveDataRegistration(2, twsSupportSppClickProxyIsLoading);


                    if (twsSupportSppClickProxyIsLoading != null) {
                        // read twsSupportSppClickProxy.isLoading.getValue()
                        twsSupportSppClickProxyIsLoadingGetValue = (java.lang.Boolean) twsSupportSppClickProxyIsLoading.getValue();
                    }
                    // A null isLoading value unboxes to false, which hides mboundView2.
                    twsSupportSppClickProxyIsLoadingGetValueInt0 = ViewDataBinding.safeUnbox(twsSupportSppClickProxyIsLoadingGetValue);
                    if((dirtyFlags & 0x64L) != 0) {
                        if(twsSupportSppClickProxyIsLoadingGetValueInt0) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // read _internal_lifecycle_TwsSupportSppClickProxy_isLoading_getValue_Int0 ? View.VISIBLE : View.GONE
                    twsSupportSppClickProxyIsLoadingVISIBLEViewGONE = ((twsSupportSppClickProxyIsLoadingGetValueInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

            ((ConstraintLayout) this.headView).setVisibility(twsSupportSppClickProxyShowRetryViewVISIBLEViewGONE);
        }
        // The loading container is shown only while isLoading holds true.
        if ((dirtyFlags & 0x64L) != 0) {

            this.mboundView2.setVisibility(twsSupportSppClickProxyIsLoadingVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView3.setVisibility(twsSupportSppClickProxyFilteredDeviceListVISIBLEViewGONE);
        }
        // Flag 0x40 is set only by invalidateAll, so overscroll and the top-button callback are
        // set up on a full invalidation, not on each variable change.
        if ((dirtyFlags & 0x40L) != 0) {

                ViewAdapter.setUpOverScroll((RecyclerView) this.tvNoiceReductContent, true);
                ((TwoButtonView) this.tvNoiceReductTitle).setOnTopBtnClick(mCallback9);
        }
        // Passes the adapter and the current list together; when the view model is null the list
        // argument is null.
        if ((dirtyFlags & 0x71L) != 0) {

            CommonBindAdapter.setAdapter((RecyclerView) this.tvNoiceReductContent, twsSupportSppViewModel, twsSupportSppClickProxyFilteredDeviceListGetValue);
        }
        // 0x48 re-binds the Toolbar's navigation click whenever a new ClickProxy is set, null
        // included.
        if ((dirtyFlags & 0x48L) != 0) {

            DeviceMangerBindAdapter.setNavigationClick((Toolbar) this.mClickProxy, twsViewModel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick1() {
        // localize variables for thread safety
        // twsViewModel
        ClickProxy twsViewModel = (ClickProxy) mTwsViewModel;
        // twsViewModel != null
        boolean twsViewModelJavaLangObjectNull = false;



        // Reads mTwsViewModel into a local once so the null check and the call see the same
        // object; with no ClickProxy set, the click does nothing.
        twsViewModelJavaLangObjectNull = (twsViewModel) != (null);
        if (twsViewModelJavaLangObjectNull) {


            twsViewModel.retry();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): twsSupportSppClickProxy.filteredDeviceList
        flag 1 (0x2L): twsSupportSppClickProxy.showRetry
        flag 2 (0x4L): twsSupportSppClickProxy.isLoading
        flag 3 (0x8L): twsViewModel
        flag 4 (0x10L): twsSupportSppViewModel
        flag 5 (0x20L): twsSupportSppClickProxy
        flag 6 (0x40L): null
        flag 7 (0x80L): twsSupportSppClickProxy.filteredDeviceList.getValue().size() > 0? View.VISIBLE : View.GONE
        flag 8 (0x100L): twsSupportSppClickProxy.filteredDeviceList.getValue().size() > 0? View.VISIBLE : View.GONE
        flag 9 (0x200L): _internal_lifecycle_TwsSupportSppClickProxy_isLoading_getValue_Int0 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): _internal_lifecycle_TwsSupportSppClickProxy_isLoading_getValue_Int0 ? View.VISIBLE : View.GONE
        flag 11 (0x800L): twsSupportSppClickProxy.showRetry.getValue() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): twsSupportSppClickProxy.showRetry.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
