/*
 * Binds one row of a scanned-device list: a device model supplies the icon, name and extra string
 * shown in the row, and a row click hands the current model to an item listener. Setters store a
 * value, set a dirty bit and request a rebind. executeBindings later takes and clears the bits
 * under the object lock and pushes only the affected values to the views. Bit 1 marks the
 * listener, bit 2 the model, and bit 4 a full refresh.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener;

public final class AdapterItemScanDeviceListBindingImpl extends AdapterItemScanDeviceListBinding implements OnClickListener$Listener {

    /**
     * Click relay built in the constructor with this binding as its listener; it is attached to
     * the row root only when bit 4 is set.
     */
    public final OnClickListener mCallback18;
    /**
     * Pending-change bits, read and written only inside synchronized blocks; zero means the views
     * are current.
     */
    public long mDirtyFlags;
    public final ConstraintLayout mboundView0;

    public AdapterItemScanDeviceListBindingImpl(View root) {
        // Collects four views from the layout into an array: slot 0 is the root layout and slots 1
        // to 3 are the icon and the two texts.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, null));
    }

    private AdapterItemScanDeviceListBindingImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        // The tags are reset to null after mapping, so these views carry no mapping markers
        // afterwards.
        this.ivIcon.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.tvDeviceMac.setTag((Object) null);
        this.tvDeviceName.setTag((Object) null);
        setRootTag(root);
        this.mCallback18 = new OnClickListener(1, 1, this);
        // Must come after the field setup above, because the rebind it requests reads the icon,
        // the texts, the root and mCallback18.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Value 4 alone is enough, because both masks in
            // executeBindings (6 and 4) include it, so a full refresh rebinds the icon, the texts
            // and the click listener.
            this.mDirtyFlags = 4;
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
        // Ids 13 and 18 match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing, and a wrong value type for a known id throws
        // ClassCastException.
        boolean variableSet = true;
        if (13 == variableId) {
            setClickListener((OnItemClickListener) variable);
        } else if (18 != variableId) {
            variableSet = false;
        } else {
            setDeviceInfo((SearchDeviceUIModel) variable);
        }
        return variableSet;
    }

    @Override
    public final void setClickListener(OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 1 is in neither mask that executeBindings tests, so this rebind updates no view;
            // the listener is read at click time instead.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setDeviceInfo(SearchDeviceUIModel DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized (this) {
            // Bit 2 falls inside mask 6, so the next executeBindings refreshes the icon and both
            // texts.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        SybenexDevice.IScannedDeviceInfo deviceInfo;
        synchronized (this) {
            // The snapshot and clear happen together inside the lock, so a setter that runs during
            // binding sets its bit again and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchDeviceUIModel deviceInfo2 = this.mDeviceInfo;
        String deviceName = null;
        String deviceMac = null;
        DeviceTypeIcon deviceTypeIcon = null;
        // Mask 6 covers bits 2 and 4, so flags 2 after setDeviceInfo and flags 4 after
        // invalidateAll both pass. A null model or null scanned info leaves the name, extra string
        // and icon null, and those nulls are still handed to the adapters.
        if ((dirtyFlags & 6) != 0) {
            if (deviceInfo2 != null) {
                deviceInfo = deviceInfo2.getScannedDeviceInfo();
                deviceTypeIcon = deviceInfo2.getDeviceTypeIcon();
            } else {
                deviceInfo = null;
            }
            if (deviceInfo != null) {
                deviceName = deviceInfo.getDeviceName();
                deviceMac = deviceInfo.getExtraString();
            }
        }
        if ((dirtyFlags & 6) != 0) {
            DeviceMangerBindAdapter.setDeviceIcon(this.ivIcon, deviceTypeIcon);
            TextViewBindingAdapter.setText(this.tvDeviceMac, deviceMac);
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceName);
        }
        if ((dirtyFlags & 4) != 0) {
            // This runs only on a full refresh. The relay object never changes, so later listener
            // or model changes need no reattach.
            this.mboundView0.setOnClickListener(this.mCallback18);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // The fields are read at click time, so the latest listener and model are used. With no
        // listener the click is ignored, while a null model is still passed on.
        OnItemClickListener listener = this.mClickListener;
        SearchDeviceUIModel deviceInfo = this.mDeviceInfo;
        if (listener != null) {
            listener.onClick(callbackArg_0, deviceInfo);
        }
    }
}
