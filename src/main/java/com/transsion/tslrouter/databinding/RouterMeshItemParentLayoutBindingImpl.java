/*
 * Puts a title string into one text view. setTitle stores the string, sets bit 0x1 and requests a
 * rebind; invalidateAll sets bit 0x2, and executeBindings writes the title whenever either bit is
 * set, passing a null title to the view as is.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class RouterMeshItemParentLayoutBindingImpl extends RouterMeshItemParentLayoutBinding {

    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // This is the same id 11 that setVariable accepts for the title.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
    // Any id other than 11 returns false and leaves the title unchanged.
    if (11 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterMeshItemParentLayoutBindingImpl(View root) {
        this(root, mapBindings(null, root, 2, null, null));
    }

    private RouterMeshItemParentLayoutBindingImpl(View root, Object[] bindings) {
        // Slot 0 is the ConstraintLayout root and slot 1 the title view.
        this(null, root, (TextView) bindings[1]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes the title even if setTitle was never called.
        invalidateAll();
    }

    public RouterMeshItemParentLayoutBindingImpl(Object bindingComponent, View root, TextView titleView) {
        super(bindingComponent, root, titleView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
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
            // Taking and clearing the bits under the lock means a setTitle racing this pass keeps
            // its bit for the next one if it misses this one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.mTitle;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
    // dirty flag
    public long dirtyFlags;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
