/*
 * Binds a title, a detail text and a click listener to a mesh device row. Setters set bits 0x1,
 * 0x2 and 0x4 and request a rebind; invalidateAll sets 0x8. executeBindings sets the listener on
 * the whole root layout under mask 0xa, the title under 0x9 and the detail under 0xc, so each
 * variable refreshes only its own view.
 */
package com.transsion.tslrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;

public final class RouterMeshDeviceLayoutBindingImpl extends RouterMeshDeviceLayoutBinding {

    /**
     * Maps two view ids that carry no binding expression to slots 3 and 4, so mapBindings also
     * finds those views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.router_mesh_device_icon, 3);
        sViewsWithIds.put(R.id.router_mesh_device_main_reminder, 4);
    }

    public final ConstraintLayout rootLayout;

    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void setDetail(String Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // setDetail notifies id 14, the same id setVariable routes to it.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
    // Ids match the setters' notifyPropertyChanged calls; other ids return false.
    if (11 == variableId) {
            setTitle((String) variable);
        }
        else if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setDetail((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterMeshDeviceLayoutBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private RouterMeshDeviceLayoutBindingImpl(View root, Object[] bindings) {
        // Slots: 0 root layout, 1 detail, 2 title, 3 device icon, 4 action view.
        super(null, root
            , (TextView) bindings[2]
            , (View) bindings[4]
            , (TextView) bindings[1]
        );
        ImageView deviceIconView = (ImageView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the views that carry bindings get their tags cleared.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.detailView.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x8 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for a pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits in one locked step keeps a concurrent setter's bit for
            // this pass or the next.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.mTitle;
        View.OnClickListener clickListener = this.mClickListener;
        String detail = this.mDetail;
        if ((dirtyFlags & 0xaL) != 0) {
            // The listener goes on rootLayout, not on actionView.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.detailView, detail);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): detail
        flag 3 (0x8L): null
    flag mapping end*/
}
