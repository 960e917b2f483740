/*
 * Fills one device row from a device object, an expanded flag and a subtitle. Setters store the
 * value, set bit 0x1 (device), 0x2 (expanded) or 0x4 (subtitle) and request a rebind;
 * invalidateAll sets 0x8, which counts for all. executeBindings reads the device's fields, asks
 * the device object itself for online and blocked state, icon and network type text, then sets
 * each view group only when its mask 0x9, 0xa or 0xc matches. Extra local bits such as 0x200 carry
 * the online result forward to the divider logic within the same pass.
 */
package com.transsion.tslrouter.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.ConnectingDeviceBean;

public final class RouterDevicesItemLayoutBindingImpl extends RouterDevicesItemLayoutBinding {

    @Override
    public final void setDevice(ConnectingDeviceBean Device) {
        this.mDevice = Device;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void setExpanded(boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConnectingDeviceBean device = this.mDevice;
        boolean expanded = this.mExpanded;
        String subtitle = this.mSubtitle;
        long deviceDirty = dirtyFlags & 0x9L;
        String mac;
        String wifiType;
        boolean online;
        int deviceIcon;
        String networkType;
        int netTypeVisibility;
        String netStatusText;
        if (deviceDirty != 0) {
            String isOnline;
            String deviceType;
            // A null device leaves every text null, the icon 0 and online and blocked false; the
            // row then shows the disable status text and hides the net type and the divider.
            if (device != null) {
                isOnline = device.isOnline;
                mac = device.mac;
                deviceType = device.deviceType;
                wifiType = device.wifiType;
            } else {
                deviceType = null;
                wifiType = null;
                isOnline = null;
                mac = null;
            }
            boolean blocked;
            if (device != null) {
                // The device computes these from the raw values passed in; this class only routes
                // the results to views.
                online = device.isOnline(isOnline);
                blocked = device.isBlocked(isOnline);
                deviceIcon = device.getDeviceIcon(deviceType);
                // The network type text needs a Context, taken from the root view.
                networkType = device.getNetworkType(getRoot().getContext(), wifiType);
            } else {
                networkType = null;
                deviceIcon = 0;
                blocked = false;
                online = false;
            }
            if (deviceDirty != 0) {
                // Recording the online result in the local bits lets the later divider step test
                // it without asking the device again.
                dirtyFlags |= online ? 0x2200L : 0x1100L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= blocked ? 0x800L : 0x400L;
            }
            // The network type view shows only for an online device.
            netTypeVisibility = online ? View.VISIBLE : View.GONE;
            Resources resources;
            int netStatusRes;
            // Blocked picks router_device_net_enable; not blocked picks router_device_net_disable.
            if (blocked) {
                resources = this.netStatusView.getResources();
                netStatusRes = R.string.router_device_net_enable;
            } else {
                resources = this.netStatusView.getResources();
                netStatusRes = R.string.router_device_net_disable;
            }
            netStatusText = resources.getString(netStatusRes);
        } else {
            networkType = null;
            netTypeVisibility = View.VISIBLE;
            deviceIcon = 0;
            wifiType = null;
            netStatusText = null;
            mac = null;
            online = false;
        }
        long expandedDirty = dirtyFlags & 0xaL;
        int netStatusVisibility;
        if (expandedDirty != 0) {
            if (expandedDirty != 0) {
                dirtyFlags |= expanded ? 0x20L : 0x10L;
            }
            // Expanded governs only the network status view's visibility; an expanded-only change
            // skips all the device work above.
            netStatusVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            netStatusVisibility = View.VISIBLE;
        }
        // the Wi-Fi type only matters while the device is online (flag 0x200)
        boolean hasWifiType;
        if ((dirtyFlags & 0x200L) != 0) {
            // Trimming first means a type made only of spaces counts as empty.
            hasWifiType = !TextUtils.isEmpty(wifiType != null ? wifiType.trim() : null);
        } else {
            hasWifiType = false;
        }
        long dividerDirty = dirtyFlags & 0x9L;
        int dividerVisibility;
        if (dividerDirty != 0) {
            // Example: an online device with wifiType " abc " shows the divider; an offline one,
            // or one with wifiType null or "   ", gets it GONE.
            if (!online) {
                hasWifiType = false;
            }
            if (dividerDirty != 0) {
                dirtyFlags |= hasWifiType ? 0x80L : 0x40L;
            }
            dividerVisibility = hasWifiType ? View.VISIBLE : View.GONE;
        } else {
            dividerVisibility = View.VISIBLE;
        }
        // Icon, divider, MAC, status text and network type are rewritten together whenever the
        // device bit or the invalidate bit is set.
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconView.setImageResource(deviceIcon);
            this.divider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.macView, mac);
            TextViewBindingAdapter.setText(this.netStatusView, netStatusText);
            TextViewBindingAdapter.setText(this.netTypeView, networkType);
            this.netTypeView.setVisibility(netTypeVisibility);
        }
        // The subtitle is independent of the device and changes only on bit 0x4 or 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        // netStatusView's text follows the device but its visibility follows expanded, so the two
        // are set under different masks.
        if ((dirtyFlags & 0xaL) != 0) {
            this.netStatusView.setVisibility(netStatusVisibility);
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
            dirtyFlags = 0x8L;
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
    // Ids here mirror those in the setters; an unknown id returns false.
    if (13 == variableId) {
            setDevice((ConnectingDeviceBean) variable);
        }
        else if (6 == variableId) {
            // A null Boolean throws NullPointerException when unboxed.
            setExpanded(((Boolean) variable).booleanValue());
        }
        else if (14 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterDevicesItemLayoutBindingImpl(View root) {
        this(root, mapBindings(null, root, 7, null, null));
    }

    private RouterDevicesItemLayoutBindingImpl(View root, Object[] bindings) {
        // Slots: 0 root layout, 1 net status, 2 icon, 3 subtitle, 4 MAC, 5 divider, 6 net type.
        this(null, root, (ImageView) bindings[2], (View) bindings[5], (TextView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[1], (TextView) bindings[6]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        iconView.setTag(null);
        divider.setTag(null);
        macView.setTag(null);
        subtitleView.setTag(null);
        netStatusView.setTag(null);
        netTypeView.setTag(null);
        setRootTag(root);
        // Starts with 0x8 so the first pass binds every view.
        invalidateAll();
    }

    public RouterDevicesItemLayoutBindingImpl(Object bindingComponent, View root, ImageView iconView
            , View divider
            , TextView macView
            , TextView subtitleView
            , TextView netStatusView
            , TextView netTypeView
    ) {
        super(bindingComponent, root, iconView, divider, macView, subtitleView, netStatusView, netTypeView);
    }

    public long dirtyFlags;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): expanded
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): null
    flag mapping end*/
}
