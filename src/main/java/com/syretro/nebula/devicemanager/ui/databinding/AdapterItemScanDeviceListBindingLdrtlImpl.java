/*
 * Fills a scanned-device list row from a device model (icon, device name and extra string) and
 * forwards row clicks, with the current model, to an item listener. Each setter records its value,
 * ORs in a dirty bit and asks for a rebind. executeBindings then swaps the bits to zero under the
 * lock and updates only the views those bits cover. Bit 1 stands for the listener, bit 2 for the
 * model and bit 4 for a full refresh.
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

public final class AdapterItemScanDeviceListBindingLdrtlImpl extends AdapterItemScanDeviceListBinding implements OnClickListener$Listener {

    /**
     * Relay created once in the constructor with this binding as its callback target; it is
     * attached to the root view on a full refresh.
     */
    public final OnClickListener mCallback14;
    /**
     * Dirty bits guarded by synchronized(this); a value of zero means nothing is waiting to bind.
     */
    public long mDirtyFlags;
    public final ConstraintLayout mboundView0;

    public AdapterItemScanDeviceListBindingLdrtlImpl(View root) {
        // Gathers four views into an array: the root layout in slot 0 and the icon and two text
        // views in slots 1 to 3.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, null));
    }

    private AdapterItemScanDeviceListBindingLdrtlImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        // Each mapped view has its tag set to null once mapping is done.
        this.ivIcon.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.tvDeviceMac.setTag((Object) null);
        this.tvDeviceName.setTag((Object) null);
        setRootTag(root);
        this.mCallback14 = new OnClickListener(1, 1, this);
        // Depends on the assignments above, since the requested rebind touches the icon, both
        // texts, the root and mCallback14.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment of 4 suffices, because 4 is inside both masks that executeBindings
            // checks (6 and 4), so the icon, the texts and the root click relay are all bound
            // again.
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
        // 13 and 18 are the property ids the two setters announce. An unknown id yields false with
        // no side effect, and a mistyped value for a known id fails the cast.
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
            // No mask in executeBindings includes bit 1, so this rebind touches no view; the click
            // handler picks up mClickListener when the click happens.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setDeviceInfo(SearchDeviceUIModel DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized (this) {
            // Bit 2 is covered by mask 6, which refreshes the icon and both text views on the next
            // pass.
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
            // Reading and zeroing in one locked step means a setter racing with this pass re-marks
            // its bit and triggers a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchDeviceUIModel deviceInfo2 = this.mDeviceInfo;
        String deviceName = null;
        String deviceMac = null;
        DeviceTypeIcon deviceTypeIcon = null;
        // Mask 6 is bits 2 and 4; flags of 2 (model set) or 4 (full refresh) both enter. When the
        // model or its scanned info is null, the name, extra string and icon stay null and are
        // still passed to the adapters.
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
            // This is reached only with bit 4. The same relay is reused, so changing the listener
            // or the model later needs no reattach.
            this.mboundView0.setOnClickListener(this.mCallback14);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // Both fields are read when the click happens, so the newest values apply. A missing
        // listener drops the click, but a null model is still forwarded.
        OnItemClickListener listener = this.mClickListener;
        SearchDeviceUIModel deviceInfo = this.mDeviceInfo;
        if (listener != null) {
            listener.onClick(callbackArg_0, deviceInfo);
        }
    }
}
