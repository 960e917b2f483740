/*
 * Binds a connection-type fragment layout that has no binding expressions. mapBindings places six
 * views, found by id, into slots 1 to 6, and four of them go to the base class. One flag word
 * tracks pending work. A view model can be stored through variable id 93, but executeBindings
 * reads no variable and writes no view; it only clears the flags that invalidateAll raised.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.TvConnectTypeViewModel;

public final class FragmentTvConnectTypeBindingImpl extends FragmentTvConnectTypeBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the array size of 7 passed below covers slots 0 to 6.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_connect_type_desc, 1);
        sViewsWithIds.put(R.id.cl_type_ap, 2);
        sViewsWithIds.put(R.id.iv_type_ap, 3);
        sViewsWithIds.put(R.id.tv_ap_connect_tips, 4);
        sViewsWithIds.put(R.id.cl_type_wifi, 5);
        sViewsWithIds.put(R.id.iv_type_wifi, 6);
    }

    public FragmentTvConnectTypeBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }

    // The bindings must be mapped before the super constructor can receive the views.
    private FragmentTvConnectTypeBindingImpl(View root, Object[] bindings) {
        super(null, root, (ConstraintLayout) bindings[2], (ImageView) bindings[3], (ImageView) bindings[6],
                (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, the only bit this class uses, so hasPendingBindings reports true
        // until the first executeBindings runs.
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
        // Only id 93 is accepted. It stores the view model without raising a flag or requesting a
        // rebind. Any other id leaves the fields alone and returns false.
        if (93 == variableId) {
            mViewModel = (TvConnectTypeViewModel) variable;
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public  long mDirtyFlags = 0xffffffffffffffffL;
}
