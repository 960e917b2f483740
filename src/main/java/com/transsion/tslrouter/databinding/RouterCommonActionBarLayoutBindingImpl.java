/*
 * Binds an ActionBar value to a bar made of a left icon, a title and a right icon. setActionBar
 * stores the value, sets dirty bit 0x1 and asks for a rebind; invalidateAll sets bit 0x2, which
 * stands for every binding at once. executeBindings takes and clears the bits under the object's
 * lock, then, if either bit was set, reads the icons, click listeners, title and right-icon
 * visibility from the ActionBar and pushes all of them to the views in one pass.
 * hasPendingBindings reports whether any bit is still waiting for that pass.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.transsion.tslrouter.bean.ActionBar;

public final class RouterCommonActionBarLayoutBindingImpl extends RouterCommonActionBarLayoutBinding {

    @Override
    public final void setActionBar(ActionBar ActionBar) {
        // The field is written before the bit is set, so the pass that the bit triggers reads the
        // new value.
        this.actionBar = ActionBar;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter running at the same time either
            // lands in this pass or leaves its bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionBar actionBar = this.actionBar;
        long actionBarDirty = dirtyFlags & 0x3L;
        View.OnClickListener rightIconClickListener = null;
        int rightIcon = 0;
        View.OnClickListener leftIconClickListener;
        String title;
        int leftIcon;
        int rightIconVisibility;
        if (actionBarDirty != 0) {
            boolean rightIconVisible;
            // A null ActionBar clears the bar: no listeners, icon resource 0 on both sides, a null
            // title and the right icon GONE.
            if (actionBar != null) {
                rightIconClickListener = actionBar.getRightIconClickListenter();
                leftIconClickListener = actionBar.getLeftIconClickListenter();
                rightIconVisible = actionBar.isRightIconVisible();
                title = actionBar.getTitle();
                leftIcon = actionBar.getLeftIcon();
                rightIcon = actionBar.getRightIcon();
            } else {
                leftIconClickListener = null;
                title = null;
                rightIcon = 0;
                rightIconVisible = false;
                leftIcon = 0;
            }
            if (actionBarDirty != 0) {
                dirtyFlags |= rightIconVisible ? 0x8L : 0x4L;
            }
            rightIconVisibility = rightIconVisible ? View.VISIBLE : View.GONE;
        } else {
            leftIconClickListener = null;
            title = null;
            rightIconVisibility = View.VISIBLE;
            leftIcon = 0;
        }
        // Bits 0x1 and 0x2 both lead here, so a new ActionBar or invalidateAll rewrites every view
        // of the bar together, and the right icon's resource, listener and visibility always come
        // from the same ActionBar.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rightIconView.setImageResource(rightIcon);
            this.rightIconView.setOnClickListener(rightIconClickListener);
            this.rightIconView.setVisibility(rightIconVisibility);
            this.leftIconView.setOnClickListener(leftIconClickListener);
            this.leftIconView.setImageResource(leftIcon);
            TextViewBindingAdapter.setText(this.titleView, title);
        }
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
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActionBar((ActionBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterCommonActionBarLayoutBindingImpl(View root) {
        this(root, mapBindings(null, root, 4, null, null));
    }

    private RouterCommonActionBarLayoutBindingImpl(View root, Object[] bindings) {
        // Bindings array slots: 0 is the root RelativeLayout, 1 the left icon, 2 the title, 3 the
        // right icon.
        this(null, root, (RelativeLayout) bindings[0], (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        actionBarRoot.setTag(null);
        rightIconView.setTag(null);
        leftIconView.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass fills all views even if setActionBar is
        // never called.
        invalidateAll();
    }

    public RouterCommonActionBarLayoutBindingImpl(Object bindingComponent, View root, RelativeLayout actionBarRoot
            , ImageView rightIconView
            , ImageView leftIconView
            , TextView titleView
    ) {
        super(bindingComponent, root, actionBarRoot, rightIconView, leftIconView, titleView);
    }

    public long dirtyFlags;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): null
    flag mapping end*/
}
