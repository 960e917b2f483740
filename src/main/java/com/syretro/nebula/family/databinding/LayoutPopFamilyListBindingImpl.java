/*
 * Binds the family-list popup layout: a RecyclerView gets an adapter and the family list from the
 * view model's LiveData, its maximum height follows the list size, and clicks on the inner
 * RelativeLayout go to the ClickProxy. Setters and LiveData changes only OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes those bits under the lock and redoes just the
 * bindings that depend on them. Construction ends with invalidateAll, so the first pass applies
 * every binding.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.adapter.FamilyBindAdapter;
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.transsion.iot.commons.adapter.CommonBindAdapter;

import java.util.List;

public final class LayoutPopFamilyListBindingImpl extends LayoutPopFamilyListBinding implements OnClickListener$Listener {
    /**
     * Maps view IDs that no expression binds to their slots in the bindings array: the divider
     * goes to slot 3 and the manage-family text to slot 4.
     */
    public static final SparseIntArray sViewsWithIds;
    // Bits: 1 family list, 2 adapter, 4 click proxy, 8 view model, 16 full rebind.
    public long mDirtyFlags = -1L;
    /**
     * Taken from slot 2; it is the view that receives the click callback.
     */
    public final RelativeLayout mboundView2;
    /**
     * Created once, so every rebind attaches the same listener, which routes clicks back to
     * _internalCallbackOnClick.
     */
    public final OnClickListener mCallback7;

    public LayoutPopFamilyListBindingImpl(View view) {
        // mapBindings fills five slots: 0 is the root, 1 the RecyclerView, 2 the inner
        // RelativeLayout, and 3 and 4 come from sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds));
    }

    private LayoutPopFamilyListBindingImpl(View view, Object[] bindings) {
        super((Object) null, view, (RecyclerView) bindings[1]);
        View divider = (View) bindings[3];
        TextView textView = (TextView) bindings[4];
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.rvFamilyList.setTag((Object) null);
        setRootTag(view);
        this.mCallback7 = new OnClickListener(1, 0, this);
        // Sets the flags to 16 (full rebind), so the first executeBindings also attaches the click
        // listener.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.divider_view, 3);
        sViewsWithIds.put(R.id.tv_manage_family, 4);
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public final void executeBindings() {
        long dirtyFlags;
        List list;
        RecyclerView.Adapter adapter;
        // The flags are read and cleared in one locked step; a change that arrives during binding
        // sets fresh bits and asks for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter2 = this.mAdapter;
        FamilyViewModel familyViewModel = this.mViewModel;
        int itemCount = 0;
        // 27 is 16|8|2|1: the list is fetched again after a full rebind, a new view model, a new
        // adapter or a list change, because setAdapter below needs both the adapter and the list.
        if ((27 & dirtyFlags) != 0) {
            MutableLiveData familyList = familyViewModel != null ? familyViewModel.getMFamilyList() : null;
            // Observes the current view model's LiveData under local field id 0, so that its
            // changes reach onFieldChange.
            updateLiveDataRegistration(0, familyList);
            list = familyList != null ? (List) familyList.getValue() : null;
            // 25 is 16|8|1: the item count only feeds the height, which an adapter change alone
            // does not affect; with a null list the count stays 0.
            if (!((dirtyFlags & 25) == 0 || list == null)) {
                itemCount = list.size();
            }
        } else {
            list = null;
        }
        // The listener instance never changes, so it is attached only on a full rebind.
        if ((16 & dirtyFlags) != 0) {
            this.mboundView2.setOnClickListener(this.mCallback7);
        }
        // For example, with bit 1 set and a list of 3 families, setMaxHeight receives 3.
        if ((dirtyFlags & 25) != 0) {
            adapter = adapter2;
            FamilyBindAdapter.setMaxHeight(this.rvFamilyList, itemCount);
        } else {
            adapter = adapter2;
        }
        // The click-proxy bit 4 appears in no mask, so a new proxy changes no view; the click
        // callback reads mClickProxy when the click happens.
        if ((dirtyFlags & 27) != 0) {
            CommonBindAdapter.setAdapter(this.rvFamilyList, adapter, list);
        }
    }

    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Ids 2, 14 and 93 select adapter, click proxy and view model; any other id returns false,
     * telling the caller this layout has no such variable.
     */
    public final boolean setVariable(int variableId, Object variable) {
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        } else if (14 == variableId) {
            setClickProxy((ClickProxy) variable);
        } else if (93 != variableId) {
            return false;
        } else {
            this.mViewModel = (FamilyViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        return true;
    }

    public final void setAdapter(RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public final void setClickProxy(ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Only local field 0 (the family-list LiveData) with fieldId 0 is accepted; returning true
     * makes the base class schedule a rebind with bit 1 set.
     */
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        MutableLiveData familyList = (MutableLiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * With only one callback, view and sourceId are ignored; a click made before a proxy is set
     * does nothing.
     */
    public final void _internalCallbackOnClick(View view, int sourceId) {
        ClickProxy localClickProxy = this.mClickProxy;
        if (localClickProxy != null) {
            localClickProxy.nextStep();
        }
    }
}
