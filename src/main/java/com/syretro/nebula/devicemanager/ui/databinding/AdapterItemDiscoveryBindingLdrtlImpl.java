/*
 * Data binding for a discovery list row that fills the icon, name and count views from a
 * SearchDeviceUIModel and passes row clicks to an item click listener, working the same way as
 * AdapterItemDiscoveryBindingImpl but holding its callback in mCallback4. Setters record a
 * variable and its dirty bit, then request a rebind. executeBindings applies only the changed
 * parts. The click callback reads the listener and model when the click happens, not when they
 * were bound.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;

public final class AdapterItemDiscoveryBindingLdrtlImpl extends AdapterItemDiscoveryBinding implements com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final android.widget.TextView mboundView3;
    // variables
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback4;

    public AdapterItemDiscoveryBindingLdrtlImpl(View root) {
        // Four tagged slots: 0 the root layout, 1 the icon, 2 the name text and 3 the count text.
        this(root, mapBindings(null, root, 4, null, null));
    }
    private AdapterItemDiscoveryBindingLdrtlImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Removes the binding tags that located each view, now that references to them are held.
        this.ivIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 1, this);
        // Narrows the all-ones start value to 0x4 and queues the first binding pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits. 0x4 both wires the click listener and matches the
                // 0x6 mask, so the icon and texts are redrawn as well.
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
        // Dispatches id 13 to setClickListener and id 18 to setDeviceInfo, with a cast that throws
        // ClassCastException on a wrong type. Other ids report false.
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
            // No mask in executeBindings contains 0x1, so changing the listener triggers no view
            // work; _internalCallbackOnClick picks it up later.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setDeviceInfo(com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized(this) {
            // 0x2 matches the 0x6 mask, so the model's text, icon and count are re-read on the
            // next pass.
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
            // Copying then zeroing under the lock keeps bits from setters that race with this pass
            // for the next one.
            mDirtyFlags = 0;
        }
        com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel deviceInfo = mDeviceInfo;
        java.lang.String deviceInfoShowText = null;
        com.syretro.nebula.device.base.DeviceTypeIcon deviceInfoDeviceTypeIcon = null;

        // Example: flags 0x4 after invalidation give 0x4 & 0x6 = 0x4, so the row is filled even if
        // no model was ever set; then the locals stay null and the adapters get null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (deviceInfo != null) {
                // read deviceInfo.showText
                deviceInfoShowText = deviceInfo.getShowText();
                // read deviceInfo.deviceTypeIcon
                deviceInfoDeviceTypeIcon = deviceInfo.getDeviceTypeIcon();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter.setDeviceIcon(this.ivIcon, deviceInfoDeviceTypeIcon);
            com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter.setDeviceCountText(this.mboundView3, deviceInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, deviceInfoShowText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The callback instance is fixed, so it is attached only when the 0x4 bit is set.
            this.mboundView0.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(android.view.View view, int sourceId) {
        com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel deviceInfo = mDeviceInfo;
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // A click with no listener does nothing; a null model is forwarded as is.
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
