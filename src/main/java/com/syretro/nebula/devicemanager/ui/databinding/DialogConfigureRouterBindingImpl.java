/*
 * Binds the router-setup dialog by mapping its views and, on each full refresh, filling the tip
 * text from a formatted string resource. It declares no variables, so invalidateAll is the only
 * path that marks work.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;

public final class DialogConfigureRouterBindingImpl extends DialogConfigureRouterBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Slot 1 has no id entry here and holds the tip text, found by its binding tag. Slot 2,
        // the title, is mapped but not kept in a field.
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvLink, 3);
        sViewsWithIds.put(R.id.ivClose, 4);
    }

    public DialogConfigureRouterBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private DialogConfigureRouterBindingImpl(View root, Object[] bindings) {
        // Slot order passed to the parent: close icon 4, tip text 1, link text 3.
        super(null, root, (ImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.tvConfigureTip.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag that executeBindings checks.
            this.mDirtyFlags = 1;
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
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            TextView textView = this.tvConfigureTip;
            // The text is resolved through the view's resources on every refresh, and the resource
            // is formatted with the one argument this call supplies.
            TextViewBindingAdapter.setText(textView, textView.getResources().getString(R.string.module_device_wifi_router_guide_device_dialog_configure_tip, ""));
        }
    }
}
