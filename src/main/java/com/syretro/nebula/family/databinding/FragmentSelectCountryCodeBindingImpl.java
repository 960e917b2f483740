/*
 * Binds the country-code picker to a SearchMemberViewModel, a RecyclerView adapter and a
 * ClickProxy. The country code list feeds the RecyclerView, the search LiveData fills the search
 * box with the cursor at the end, and an inverse listener sends typed text back. setVariable and
 * onFieldChange set bits in mDirtyFlags, and executeBindings takes a snapshot of the bits and
 * updates only the matching views.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.commons.adapter.CommonBindAdapter;

import java.util.List;

public final class FragmentSelectCountryCodeBindingImpl extends FragmentSelectCountryCodeBinding implements OnClickListener$Listener {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Registered as the inverse text listener on etSearch during a full rebind.
     */
    public final FamilyNameInverseListener etSearchandroidTextAttrChanged;
    // Bits 0x1: country code list, 0x2: search input, 0x4: click proxy, 0x8: adapter, 0x10: view model, 0x20: full rebind
    public long mDirtyFlags;
    public final OnClickListener mCallback36;

    static {
        // Views with no bound expression are mapped to slots 4 to 6 of the seven-slot array.
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.head_view, 5);
        sViewsWithIds.put(R.id.iv_icon_search, 6);
    }

    public FragmentSelectCountryCodeBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }

    private FragmentSelectCountryCodeBindingImpl(View view, Object[] objArr) {
        super(null, view, (EditText) objArr[2], (ImageView) objArr[1], (RecyclerView) objArr[3]);
        this.etSearchandroidTextAttrChanged = new FamilyNameInverseListener(this, 1);
        this.mDirtyFlags = -1;
        ImageView imageView = (ImageView) objArr[6];
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[5];
        StatusBarView statusBarView = (StatusBarView) objArr[4];
        this.etSearch.setTag((Object) null);
        this.ivLeftImg.setTag((Object) null);
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        this.rvCodeList.setTag((Object) null);
        setRootTag(view);
        // The only click callback, attached to ivLeftImg.
        this.mCallback36 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // The id is ignored because only one callback exists. Any click reaches onNavigationClick
        // if a proxy is set.
        ClickProxy clickProxy = this.mClickProxy;
        if (clickProxy != null) {
            clickProxy.onNavigationClick();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the flags under the lock, so changes made during this pass are
        // applied on the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RecyclerView.Adapter adapter = this.mAdapter;
        SearchMemberViewModel viewModel = this.mViewModel;
        // The list is rebuilt when the list, adapter, view model or full-rebind bit is set (0x39).
        // A new adapter alone still passes the current list again.
        long listDirty = dirtyFlags & 0x39L;
        int selection = 0;
        String searchText = null;
        List countryCodes;
        if ((dirtyFlags & 0x3bL) != 0L) {
            if (listDirty != 0L) {
                ObservableField countryCodeList = viewModel != null ? viewModel.countryCodeList : null;
                updateRegistration(0, countryCodeList);
                countryCodes = countryCodeList != null ? (List) countryCodeList.get() : null;
            } else {
                countryCodes = null;
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                MutableLiveData searchInput = viewModel != null ? viewModel.searchInput : null;
                // Search input is LiveData, not an ObservableField, so it is registered with
                // updateLiveDataRegistration in slot 1.
                updateLiveDataRegistration(1, searchInput);
                if (searchInput != null) {
                    searchText = (String) searchInput.getValue();
                }
                // The cursor goes to the end of the text: "ab" gives selection 2, and null text
                // leaves selection at 0. Because the value comes from the same string, it never
                // exceeds the text length.
                if (searchText != null) {
                    selection = searchText.length();
                }
            }
        } else {
            countryCodes = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.etSearch, searchText);
            this.etSearch.setSelection(selection);
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            // Attached once, on a full rebind, together with the back click and the list
            // overscroll set-up.
            TextViewBindingAdapter.setTextWatcher(this.etSearch, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.etSearchandroidTextAttrChanged);
            this.ivLeftImg.setOnClickListener(this.mCallback36);
            ViewAdapter.setUpOverScroll(this.rvCodeList, true);
        }
        if (listDirty != 0L) {
            CommonBindAdapter.setAdapter(this.rvCodeList, adapter, countryCodes);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-rebind bit 0x20 alone.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 marks bit 0x1 and slot 1 marks bit 0x2. Any other slot returns false.
        if (i == 0) {
            return onChangeViewModelCountryCodeList((ObservableField) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onChangeViewModelSearchInput((MutableLiveData) obj, i2);
    }

    private boolean onChangeViewModelCountryCodeList(ObservableField observableField, int i) {
        // Only a change to the whole object (field id 0) marks the list as dirty.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelSearchInput(MutableLiveData<String> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Each known id stores its value, marks its own bit (4, 8 or 16), notifies observers and
        // requests a rebind. An unknown id returns false.
        if (14 == i) {
            this.mClickProxy = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (2 == i) {
            this.mAdapter = (RecyclerView.Adapter) obj;
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            notifyPropertyChanged(2);
            requestRebind();
        } else if (93 != i) {
            return false;
        } else {
            this.mViewModel = (SearchMemberViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        return true;
    }
}
