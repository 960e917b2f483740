/*
 * Binds a connect-guide layout that has no binding expressions: the constructor maps five slots
 * and keeps the guide image from slot 2, and each pass of executeBindings only clears the dirty
 * flags.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.MifiConnectGuideViewModel;

public final class FragmentMifiConnectGuideBindingImpl extends FragmentMifiConnectGuideBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_first_guide, 1);
        sViewsWithIds.put(R.id.iv_guide_pic, 2);
        sViewsWithIds.put(R.id.tv_second_guide, 3);
        sViewsWithIds.put(R.id.tv_next, 4);
    }

    public FragmentMifiConnectGuideBindingImpl(View root) {
        // Five slots, 0 to 4, hold the root at 0 and the four ids listed in sViewsWithIds.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }
    private FragmentMifiConnectGuideBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.ImageView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Any nonzero value marks a pending pass; 0x2 is just a marker that executeBindings
        // clears.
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
        // Returns true only for id 93; a non-null value of another type throws ClassCastException
        // at the cast below.
        if (93 == variableId) {
            // the layout binds no expressions, the value is only type-checked
            MifiConnectGuideViewModel mifiConnectGuideViewModel = (MifiConnectGuideViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered, so no change is ever reported.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
