/*
 * Binds a fragment layout holding a toolbar, an alarm RecyclerView and a TwoButtonView, with no
 * expressions to evaluate. The constructor maps four views, hands two of them to the base class
 * and calls invalidateAll. executeBindings only clears mDirtyFlags, and onFieldChange never
 * reports a change, so a pass leaves the views as inflated.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class WatchFragmentAlarmListBindingImpl extends WatchFragmentAlarmListBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Indexes 1 to 3 here, plus the root at slot 0, fill the four slots that mapBindings is
        // told to allocate.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rv_alarm_list, 2);
        sViewsWithIds.put(R.id.tbv_add, 3);
    }
    public long mDirtyFlags = -1L;

    public WatchFragmentAlarmListBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }
    private WatchFragmentAlarmListBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (RecyclerView) bindings[2]
            , (TwoButtonView) bindings[3]
            );
        Toolbar toolbar = (Toolbar) bindings[1];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 only makes hasPendingBindings return true until the first executeBindings
                // pass clears it.
                mDirtyFlags = 0x2L;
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
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 returns true, but the value is only cast and not kept, so an object of another type
        // throws ClassCastException.
        if (4 == variableId) {
            // the layout binds no expressions to the view model
            AlarmViewModel viewModel = (AlarmViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, matching the 0 observed fields passed to the base constructor.
        return false;
    }

}
