/*
 * Binds a screen whose only bound behavior is turning on over-scroll for its RecyclerView. It
 * observes no data, so onFieldChange always returns false, and executeBindings acts only on bit
 * 0x2 set by invalidateAll.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public final class FamilyFragmentFamilySetBindingImpl extends MineFragmentBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.os_flt, 2);
        sViewsWithIds.put(R.id.liquid_bar, 3);
        sViewsWithIds.put(R.id.fl_member_list_container, 4);
        sViewsWithIds.put(R.id.view_bottom_bg, 5);
        sViewsWithIds.put(R.id.tv_bottom_btn, 6);
        sViewsWithIds.put(R.id.status_bar, 7);
    }

    public FamilyFragmentFamilySetBindingImpl(View root) {
        // Slots 0 and 1 come from layout tags, and 2 to 7 come from sViewsWithIds.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }
    private FamilyFragmentFamilySetBindingImpl(View root, Object[] bindings) {
        // The superclass takes 0 as its third argument and the views in its own order. Slot 1 goes
        // to the field ivUserInfoArrow, which is cast back to RecyclerView wherever it is used.
        super(null, root, 0, (FrameLayout) bindings[4], (OSLiquidToolBar) bindings[3], (OSMaskFrameLayout) bindings[2],
            (RecyclerView) bindings[1], (StatusBarView) bindings[7], (TextView) bindings[6], (View) bindings[5]);
        ((RelativeLayout) bindings[0]).setTag(null);
        ((RecyclerView) this.ivUserInfoArrow).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 14 is accepted and stored in mLoginViewModel. No dirty bit is set and no rebind
        // is requested, and executeBindings does not read the value.
        if (14 == variableId) {
            this.mLoginViewModel = (ClickProxy) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 0x2 comes only from invalidateAll, which the constructor calls, so over-scroll is
        // set up on the first binding pass and on any later full refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewAdapter.setUpOverScroll((RecyclerView) this.ivUserInfoArrow, true);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
