/*
 * Data binding for a discovery list entry whose only bound behaviour is a click on its root
 * layout, which forwards the current device model to the item click listener. The setters store
 * the listener and model and set dirty bits, but executeBindings acts only on the invalidation
 * bit. So the model reaches no view and is used only when a click delivers it.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

import com.syretro.nebula.R;

public final class AdapterItemDiscoveryMoreBindingImpl extends AdapterItemDiscoveryMoreBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Registers R.id.tv_text at index 1 so mapBindings finds that view by id instead of by
        // binding tag.
        sViewsWithIds.put(R.id.tv_text, 1);
    }
    // views
    public final android.widget.RelativeLayout mboundView0;
    // variables
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback7;

    public AdapterItemDiscoveryMoreBindingImpl(View root) {
        // Two slots: index 0 is the root layout and index 1 the tv_text view.
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }
    private AdapterItemDiscoveryMoreBindingImpl(View root, Object[] bindings) {
        // No observable local fields and no binding component.
        super(0, root, null);
        android.widget.TextView tvText = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's binding tag once it has been located.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x4, the only bit executeBindings acts on.
                mDirtyFlags = 0x4L;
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
        // Id 13 selects the click listener and id 18 the device model; anything else returns
        // false.
        if (13 == variableId) {
            setClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else if (18 == variableId) {
            setDeviceInfo((com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setClickListener(com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // executeBindings never tests 0x1, so this only stores the listener for click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setDeviceInfo(com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized(this) {
            // Bit 0x2 is likewise never tested, so a new model changes no view; it is read only
            // when a click is forwarded.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapped out under the lock so bits set by concurrent setters wait for the next pass.
            mDirtyFlags = 0;
        }

        // Example: after setDeviceInfo alone the flags are 0x2, and 0x2 & 0x4 = 0, so the pass
        // does nothing.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void _internalCallbackOnClick(android.view.View view, int sourceId) {
        com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel deviceInfo = mDeviceInfo;
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // The listener is checked for null, but the model is not, so null can reach onClick.
        if((clickListener) != (null)) {

            clickListener.onClick(view, deviceInfo);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): deviceInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
