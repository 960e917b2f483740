/*
 * Keeps the device search screen in step with a SearchViewModel's four LiveData values and with
 * the adapter, layout manager and click proxy given through setVariable. Each variable or LiveData
 * change ORs a bit into mDirtyFlags, and each variable change also asks for a rebind.
 * executeBindings swaps the bits out under the lock and re-registers and reads only the LiveData
 * whose masks match. It then pushes visibility, text, icon, list and listener updates. Both click
 * listeners end in _internalCallbackOnClick, which calls retry on the current ClickProxy.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import androidx.core.content.ContextCompat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager;
import com.transsion.iot.commons.adapter.CommonBindAdapter;

import java.util.List;

public final class FragmentSearchAddDeviceBindingImpl extends FragmentSearchAddDeviceBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    /**
     * Bits 0x1 to 0x8 are LiveData slots 0 to 3, 0x10 is the layout manager, 0x40 the click proxy,
     * 0x80 the adapter, 0x100 the view model and 0x200 a full rebind.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ImageView mboundView2;
    // listeners
    public final OnClickListener mCallback15;
    public final OnClickListener mCallback16;

    public FragmentSearchAddDeviceBindingImpl(View root) {
        // Seven slots, all found by binding tag: 0 root, 1 scan icon, 2 mboundView2, 3 scan tips,
        // 4 retry tips, 5 list, 6 retry button.
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, null));
    }
    private FragmentSearchAddDeviceBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.pbSearching.setTag(null);
        this.recycleDeviceResult.setTag(null);
        this.tvRetryTips.setTag(null);
        this.tvSearchFragmentRetry.setTag(null);
        this.tvSearchFragmentScanTips.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(1, 1, this);
        mCallback16 = new OnClickListener(2, 1, this);
        // Queues a first full pass, so both click listeners and every view value are set before
        // any variable arrives.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x200 is part of every mask in executeBindings, so it
                // stands in for all older bits.
                mDirtyFlags = 0x200L;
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
        if (41 == variableId) {
            this.mLayoutManager = (WrapLinearLayoutManager) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(41);
            requestRebind();
        }
        else if (40 == variableId) {
            // the item decoration is accepted but not applied to any view
            RecyclerView.ItemDecoration itemDecoration = (RecyclerView.ItemDecoration) variable;
        }
        else if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
            synchronized(this) {
                // 0x40 is in no binding mask because the click proxy is read when a click arrives,
                // so changing it needs no view update.
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (2 == variableId) {
            this.mAdapter = (RecyclerView.Adapter) variable;
            synchronized(this) {
                // An adapter change also re-reads the filtered list, because setAdapter receives
                // the adapter and the list together.
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mViewModel = (SearchViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x100L;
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
        // localFieldId is the slot given to updateLiveDataRegistration: 0 list, 1 retry, 2 scan
        // text, 3 loading. fieldId 0 is the whole-value change a LiveData reports, and returning
        // true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a change that arrives during this pass queue another
            // pass rather than be lost.
            mDirtyFlags = 0;
        }
        WrapLinearLayoutManager layoutManager = mLayoutManager;
        RecyclerView.Adapter adapter = mAdapter;
        SearchViewModel viewModel = mViewModel;
        List deviceList = null;
        int retryVisibility = View.VISIBLE;
        int listVisibility = View.VISIBLE;
        String retryTips = null;
        String scanState = null;
        boolean isLoading = false;
        Drawable scanDrawable = null;
        boolean searchClickable = false;

        // Outer gate for the four LiveData reads; 0x38f covers any LiveData bit plus the adapter,
        // view model or full-rebind bits.
        if ((dirtyFlags & 0x38fL) != 0) {
            if ((dirtyFlags & 0x381L) != 0) {
                MutableLiveData filteredDeviceList = null;
                if (viewModel != null) {
                    filteredDeviceList = viewModel.filteredDeviceList;
                }
                // Moves observation of slot 0 to the current LiveData and drops any earlier one;
                // updates arrive only while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, filteredDeviceList);

                if (filteredDeviceList != null) {
                    deviceList = (List) filteredDeviceList.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                MutableLiveData viewModelShowRetry = null;
                if (viewModel != null) {
                    viewModelShowRetry = viewModel.showRetry;
                }
                updateLiveDataRegistration(1, viewModelShowRetry);

                // A null LiveData or a null value unboxes to false, so the list shows and the
                // retry views hide.
                boolean showRetry = ViewDataBinding.safeUnbox(viewModelShowRetry != null ? (Boolean) viewModelShowRetry.getValue() : null);
                if ((dirtyFlags & 0x302L) != 0) {
                    dirtyFlags |= showRetry ? 0x22800L : 0x11400L;
                }
                // For example, showRetry true gives the add_device_manual text, makes mboundView2
                // and the retry button VISIBLE and hides the list; false gives try_manual and the
                // reverse.
                retryTips = tvRetryTips.getResources()
                        .getString(showRetry ? R.string.module_device_manger_add_device_manual
                        : R.string.module_device_manger_try_manual);
                retryVisibility = showRetry ? View.VISIBLE : View.GONE;
                listVisibility = showRetry ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                MutableLiveData viewModelScanStateString = null;
                if (viewModel != null) {
                    viewModelScanStateString = viewModel.scanStateString;
                }
                // With no view model, the slot is unregistered and the scan tips text becomes
                // null.
                updateLiveDataRegistration(2, viewModelScanStateString);

                if (viewModelScanStateString != null) {
                    scanState = (String) viewModelScanStateString.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                MutableLiveData viewModelIsLoading = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading;
                }
                updateLiveDataRegistration(3, viewModelIsLoading);

                // Null unboxes to false, so a missing value reads as finished scanning: the
                // complete icon is shown and the icon is clickable.
                isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? (Boolean) viewModelIsLoading.getValue() : null);
                if ((dirtyFlags & 0x308L) != 0) {
                    dirtyFlags |= isLoading ? 0x8000L : 0x4000L;
                }
                scanDrawable = ContextCompat.getDrawable(pbSearching.getContext(),
                        isLoading ? R.drawable.obrevo_icon_scanning : R.drawable.obrevo_icon_scan_complete);
                // the scan icon is only clickable once scanning has finished
                searchClickable = !isLoading;
            }
        }

        // mboundView2 and the retry button share one visibility, which is always the opposite of
        // the list's.
        if ((dirtyFlags & 0x302L) != 0) {
                this.mboundView2.setVisibility(retryVisibility);
                this.recycleDeviceResult.setVisibility(listVisibility);
                TextViewBindingAdapter.setText(this.tvRetryTips, retryTips);
                this.tvSearchFragmentRetry.setVisibility(retryVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
                // The scan-state drawable is set right after loadingState, so it is the image left
                // on the icon.
                DeviceMangerBindAdapter.loadingState(this.pbSearching, isLoading);
                this.pbSearching.setImageDrawable(scanDrawable);
                // Sets the listener and the clickable state together, so the icon takes no clicks
                // while loading.
                ViewBindingAdapter.setOnClick(this.pbSearching, mCallback15, searchClickable);
        }
        if ((dirtyFlags & 0x210L) != 0) {
                // Only a new layout manager or a full rebind resets it.
                this.recycleDeviceResult.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x381L) != 0) {
                // Receives a null list when there is no view model or the list has no value.
                CommonBindAdapter.setAdapter(this.recycleDeviceResult, adapter, deviceList);
        }
        if ((dirtyFlags & 0x200L) != 0) {
                // The retry button's listener never changes, so it is set only on a full rebind.
                this.tvSearchFragmentRetry.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x304L) != 0) {
                TextViewBindingAdapter.setText(this.tvSearchFragmentScanTips, scanState);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // Both sources call retry, so the finished scan icon and the retry button behave the same;
        // nothing happens while no ClickProxy is set.
        switch(sourceId) {
            case 1: {
                ClickProxy clickProxy = mClickProxy;
                if (clickProxy != null) {
                    clickProxy.retry();
                }
                break;
            }
            case 2: {
                ClickProxy clickProxy = mClickProxy;
                if (clickProxy != null) {
                    clickProxy.retry();
                }
                break;
            }
        }
    }

}
