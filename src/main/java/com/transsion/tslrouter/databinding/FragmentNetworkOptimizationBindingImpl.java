/*
 * Binds the network optimization layout to an ActionBar, an icon drawable, a description, button
 * text and a hidden flag. Each setter stores its value, sets its own dirty bit under the lock and
 * requests a rebind. executeBindings takes a snapshot of the bits and clears them, then updates
 * only the views whose masks match: hidden sets the container's visibility, the icon goes to the
 * image, the description goes to the title text and the button text goes to the button. The
 * included action bar receives the ActionBar and is executed last.
 */
package com.transsion.tslrouter.databinding;


import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.imageview.ShapeableImageView;
import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ActionBar;
import com.transsion.tslrouter.view.LoadingView;

public final class FragmentNetworkOptimizationBindingImpl extends FragmentNetworkOptimizationBinding {

    /**
     * Container whose visibility follows the hidden flag.
     */
    public final RelativeLayout mContainerLayout;

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The seven slots are 0 for the root, 1 for the container, 2 to 4 for the icon, title and
        // button, 5 for the included action bar, and 6 for the loading view found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"router_common_action_bar_layout"}, new int[]{5},
                new int[]{R.layout.router_common_action_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.router_loading_view, 6);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x40.
     */
    public long mDirtyFlags = -1L;

    public FragmentNetworkOptimizationBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 7, sIncludes, sViewsWithIds));
    }

    private FragmentNetworkOptimizationBindingImpl(View view, Object[] bindings) {
        super(null, view, (RouterCommonActionBarLayoutBinding) bindings[5], (ShapeableImageView) bindings[2],
                (TextView) bindings[3], (Button) bindings[4]);
        LoadingView loadingView = (LoadingView) bindings[6];

        ((RelativeLayout) bindings[0]).setTag(null);

        mContainerLayout = (RelativeLayout) bindings[1];
        mContainerLayout.setTag(null);

        ViewDataBinding actionBarLayout = mActionBarLayout;
        if (actionBarLayout != null) {
            setContainedBinding(actionBarLayout);
        }

        mIconImage.setTag(null);

        mTitleText.setTag(null);

        mActionButton.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask executeBindings tests (0x60, 0x42, 0x44, 0x48, 0x50), so
            // this single bit refreshes every view.
            mDirtyFlags = 0x40L;
        }
        mActionBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mActionBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 1, 39, 40, 5 and 27 select actionBar, iconDrawable, description, buttonText and
        // hidden; any other id returns false. A null passed for id 27 throws NullPointerException
        // when it is unboxed to boolean.
        if (1 == variableId) {
            setActionBar((ActionBar) variable);
        } else if (39 == variableId) {
            setIconDrawable((Drawable) variable);
        } else if (40 == variableId) {
            setDescription((String) variable);
        } else if (5 == variableId) {
            setButtonText((String) variable);
        } else if (27 == variableId) {
            setHidden((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionBar(ActionBar ActionBar) {
        this.mActionBar = ActionBar;
        synchronized (this) {
            // Bit 0x2 is matched by mask 0x42.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
        synchronized (this) {
            // Bit 0x8 is matched by mask 0x48, which writes the description into the title text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
        synchronized (this) {
            // Bit 0x10 is matched by mask 0x50.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setHidden(boolean hidden) {
        this.mHidden = hidden;
        synchronized (this) {
            // Bit 0x20 is matched by mask 0x60, which recomputes the container's visibility.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
        synchronized (this) {
            // Bit 0x4 is matched by mask 0x44.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        mActionBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeCommonActionBar((RouterCommonActionBarLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCommonActionBar(RouterCommonActionBarLayoutBinding CommonActionBar, int fieldId) {
        // Only fieldId 0 sets bit 0x1, which no view mask tests; it keeps hasPendingBindings true
        // until the next pass clears it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the snapshot and clearing the flags inside one lock keeps changes made during
            // the pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActionBar actionBar = mActionBar;
        Drawable iconDrawable = mIconDrawable;
        String description = mDescription;
        String buttonText = mButtonText;
        boolean hidden = mHidden;

        // Stays VISIBLE unless the hidden flag is dirty and true.
        int visibility = View.VISIBLE;
        // 0x60 is 0x40 | 0x20. Example: hidden true gives View.GONE; hidden false keeps
        // View.VISIBLE.
        long digger = dirtyFlags & 0x60L;
        if (digger != 0) {
            if (digger != 0) {
                dirtyFlags |= hidden ? 0x100L : 0x80L;
            }
            if (hidden) {
                visibility = View.GONE;
            }
        }

        if ((dirtyFlags & 0x60L) != 0) {
            this.mContainerLayout.setVisibility(visibility);
        }

        if ((dirtyFlags & 0x42L) != 0) {
            // Runs when actionBar or invalidate-all is dirty.
            mActionBarLayout.setActionBar(actionBar);
        }

        if ((dirtyFlags & 0x44L) != 0) {
            this.mIconImage.setImageDrawable(iconDrawable);
        }

        if ((dirtyFlags & 0x48L) != 0) {
            // The description value is written into mTitleText.
            TextViewBindingAdapter.setText(this.mTitleText, description);
        }

        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.mActionButton, buttonText);
        }

        // Runs after setActionBar, so the included layout applies the new ActionBar in the same
        // pass.
        executeBindingsOn(mActionBarLayout);
    }
}
