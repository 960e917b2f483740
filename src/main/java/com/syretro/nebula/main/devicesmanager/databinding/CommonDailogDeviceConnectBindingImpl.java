/*
 * Concrete binding for the device connect dialog. The public constructor collects the layout's
 * views into an array and hands two of them to the base class. It then clears the inner layout
 * tag, tags the root with this binding and marks the binding dirty. The layout has no expressions,
 * so executeBindings only clears the dirty flag, and every variable id is accepted and ignored.
 */
package com.syretro.nebula.main.devicesmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.main.devicesmanager.R;
import com.transsion.widgetslib.view.OSLoadingView;

public final class CommonDailogDeviceConnectBindingImpl extends CommonDailogDeviceConnectBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The values are slots in the bindings array; slot 0 holds the root, so the layout needs 3
        // slots in all.
        sViewsWithIds.put(R.id.iv_loading, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    public CommonDailogDeviceConnectBindingImpl(@NonNull View root) {
        // The 3 is the slot count: the root plus the loading view and the content text.
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
    }
    private CommonDailogDeviceConnectBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (OSLoadingView) bindings[1]
            , (TextView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding lets data binding later find the existing binding
        // from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the single dirty bit for the whole layout, and requestRebind schedules
                // executeBindings to clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs under the same lock that invalidateAll and executeBindings use, so it
            // sees their latest write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, every id reports true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, and the constructor's invalidateAll then lowers this to 1; any nonzero
     * value means a rebind is pending.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
