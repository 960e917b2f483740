/*
 * Binding for a connect-guide screen layout that exposes four views by id and binds no
 * expressions, so each rebind pass only clears its dirty bits. The two variables it accepts are
 * stored on inherited fields and never read by this class.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectGuideViewModel;
import com.syretro.nebula.family.databinding.FamilyDeviceSelectRoomBinding;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public final class ConnectGuideActivityBindingImpl extends FamilyDeviceSelectRoomBinding {

    /**
     * Maps layout view ids to their slots in the bindings array; slot 0 is left for the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.sb_status, 1);
        sViewsWithIds.put(R.id.os_flt, 2);
        sViewsWithIds.put(R.id.liquid_bar, 3);
        sViewsWithIds.put(R.id.container, 4);
    }

    public ConnectGuideActivityBindingImpl(View root) {
        // Five slots: the root plus the four ids listed above.
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private ConnectGuideActivityBindingImpl(View root, Object[] bindings) {
        // Slots go to the parent in the order 4, 3, 2, 1: container frame, toolbar, mask layout,
        // status bar.
        super(null, root, (FrameLayout) bindings[4], (OSLiquidToolBar) bindings[3], (OSMaskFrameLayout) bindings[2], (StatusBarView) bindings[1]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work here, since executeBindings ignores which bits
            // are set.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 14 stores the click proxy and id 93 the view model. Neither marks a dirty bit or
        // requests a rebind, because nothing here binds them. Other ids return false.
        if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
        } else if (93 != variableId) {
            variableSet = false;
        } else {
            this.mIntentType = (ConnectGuideViewModel) variable;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // This only clears the flags, so hasPendingBindings reports false after a pass.
            this.mDirtyFlags = 0;
        }
    }
}
