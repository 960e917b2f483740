/*
 * Binds the common list item layout onto the family room-selection binding type and routes the
 * root's click to an item listener. The constructor maps six views, creates one click callback and
 * calls invalidateAll. In mDirtyFlags, bit 1 marks the listener variable, bit 2 the click-proxy
 * variable and bit 4 a full invalidation. Bits 2 and 4 make executeBindings hide the bound child
 * views and clear their texts, and only bit 4 attaches the root click callback. setVariable
 * accepts variable IDs 13 and 7 only.
 */
package com.transsion.iot.widget.adapter.databinding;

import app.support.ValueHelpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.family.databinding.FamilyDeviceSelectRoomBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.iot.commons.adapter.CommonBindAdapter;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;

public final class IotAdapterItemCommonListBindingImpl extends FamilyDeviceSelectRoomBinding implements OnClickListener$Listener {

    /**
     * Bitmask of pending work, read and cleared under the instance lock in executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView5;
    @Nullable
    public final OnClickListener mCallback1;

    public IotAdapterItemCommonListBindingImpl(@Nullable View view) {
        // Six slots: index 0 is the root layout, 1 to 4 are passed to the base constructor, and 5
        // is a text view kept here.
        this(view, mapBindings(null, view, 6, null, null));
    }

    private IotAdapterItemCommonListBindingImpl(@Nullable View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        // Temporarily marks everything dirty; invalidateAll at the end of the constructor replaces
        // this with bit 4.
        this.mDirtyFlags = -1L;
        ((ImageView) this.headView).setTag((Object) null);
        ((ImageView) this.rvRoomList).setTag((Object) null);
        androidx.constraintlayout.widget.ConstraintLayout constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Tags are cleared once mapBindings has read them.
        constraintLayout.setTag((Object) null);
        TextView textView = (TextView) bindings[5];
        this.mboundView5 = textView;
        textView.setTag((Object) null);
        ((TextView) this.statusBar).setTag((Object) null);
        ((TextView) this.mViewModel).setTag((Object) null);
        setRootTag(view);
        // Built after setRootTag; the binding itself is the receiver, so root clicks reach
        // _internalCallbackOnClick.
        this.mCallback1 = new OnClickListener(1, 5, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int textVisibility;
        int roomListVisibility;
        int headVisibility;
        int statusColor;
        // Snapshot and clear under the lock so changes made while binding mark a fresh pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ValueHelpers.checkIsNull(this.mClickProxy);
        // Bit 2 or bit 4 means the views need resetting; for example, after invalidateAll the mask
        // gives 4 & 6 = 4, so this branch runs.
        long bindingDirty = 6 & dirtyFlags;
        if (bindingDirty != 0) {
            if (bindingDirty != 0) {
                dirtyFlags = dirtyFlags | 2048;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= 512;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= 128;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= 8;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= 32;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= 8192;
            }
            // When dirty, every visibility is GONE and the status text takes the fixed color
            // resource.
            statusColor = ViewDataBinding.getColorFromResource((TextView) this.statusBar, R.color.color_FFA924);
            headVisibility = View.GONE;
            roomListVisibility = View.GONE;
            textVisibility = View.GONE;
        } else {
            textVisibility = View.VISIBLE;
            roomListVisibility = View.VISIBLE;
            headVisibility = View.VISIBLE;
            statusColor = 0;
        }
        // Setting only the listener (bit 1) skips this block, since the listener is read at click
        // time rather than bound to a view.
        if ((dirtyFlags & 6) != 0) {
            ((ImageView) this.headView).setVisibility(headVisibility);
            CommonBindAdapter.setImgResourceRemote((ImageView) this.headView, null, null, 0);
            ((ImageView) this.rvRoomList).setImageDrawable(null);
            ((ImageView) this.rvRoomList).setVisibility(roomListVisibility);
            CommonBindAdapter.setItemHeight(this.mboundView0, 0);
            TextViewBindingAdapter.setText(this.mboundView5, (CharSequence) null);
            this.mboundView5.setVisibility(textVisibility);
            TextViewBindingAdapter.setText((TextView) this.statusBar, (CharSequence) null);
            ((TextView) this.statusBar).setVisibility(textVisibility);
            ((TextView) this.statusBar).setTextColor(statusColor);
            TextViewBindingAdapter.setText((TextView) this.mViewModel, (CharSequence) null);
            ((TextView) this.mViewModel).setVisibility(textVisibility);
        }
        // Bit 4 comes only from invalidateAll, so the same final callback is reattached on each
        // full rebind and never on variable changes.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public void _internalCallbackOnClick(View view, int sourceId) {
        // The shared OnClickListener (class 5) hands the root's click to the item listener itself.
        BaseDataBindingAdapter.OnItemClickListener listener = (BaseDataBindingAdapter.OnItemClickListener) this.mIntentType;
        // Without a listener from variable 13 the click is dropped, and the item argument passed
        // on is always null.
        if (listener != null) {
            listener.onClick(view, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: pending bits 1 and 2 are dropped because bit 4 already drives
            // every view update and the click callback.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (13 == variableId) {
            // Stored only; it takes effect on the next click without changing any view.
            this.mIntentType = (BaseDataBindingAdapter.OnItemClickListener) variable;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(13);
            requestRebind();
        } else if (7 != variableId) {
            // Unknown IDs return false so the caller knows this binding has no such variable.
            return false;
        } else {
            ValueHelpers.checkIsNull(variable);
            // Whatever is passed, mClickProxy ends up null, and bit 2 below resets every bound
            // view.
            this.mClickProxy = null;
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            notifyPropertyChanged(7);
            requestRebind();
        }
        return true;
    }

}
