/*
 * Binds DeviceItem rows for the connected device list. The owner sets fragment, connectedMac and
 * connectedIp. onBindViewHolder compares each item with the connected addresses and fills the
 * binding with the device, a display name and an expanded flag. It then attaches a
 * DeviceClickListener that sends clicks back to the fragment.
 */
package com.transsion.tslrouter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.syretro.nebula.R;
import com.transsion.tslrouter.bean.DeviceItem;
import com.transsion.tslrouter.databinding.RouterDevicesItemLayoutBinding;
import com.transsion.tslrouter.home.devicelist.ConnectingDevicesFragment;

public final class DevicesListAdapter extends ListAdapter<DeviceItem, DevicesViewHolder> {

    public ConnectingDevicesFragment fragment;

    /**
     * Address of the current device, compared with each item's MAC; a change only shows on rows
     * bound after it.
     */
    public String connectedMac;

    public String connectedIp;

    public DevicesListAdapter(@NonNull DiffUtil.ItemCallback<DeviceItem> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(@NonNull DevicesViewHolder holder, int position) {
        final DeviceItem item = getItem(position);
        // The current device is matched by its IP or MAC address
        boolean isConnected = false;
        if (item != null && item.data != null) {
            // TextUtils.equals treats two nulls as equal, so a null ip or mac is never matched.
            if ((item.data.ip != null && TextUtils.equals(connectedIp, item.data.ip)) ||
                    (item.data.mac != null && TextUtils.equals(connectedMac, item.data.mac))) {
                isConnected = true;
            }
        }
        final RouterDevicesItemLayoutBinding binding = holder.binding;
        if (item.data != null) {
            binding.setDevice(item.data);
            // An empty name or the placeholder "*" is shown as the localized unknown-device
            // string.
            if (TextUtils.isEmpty(item.data.name) || "*".equals(item.data.name)) {
                binding.setSubtitle(binding.getRoot().getContext().getString(R.string.router_connect_unknown_device));
            } else {
                binding.setSubtitle(item.data.name);
            }
            // Since && binds tighter than ||, expanded means offline, or else neither the current
            // device nor wired. So an offline device is always expanded and an online wired device
            // never is. An online wireless device is expanded only when it is not the current one.
            binding.setExpanded(!item.data.isDeviceOnline() || !isConnected && !item.data.isWiredDevice());
        }
        // A new listener is set on each bind, so a recycled row clicks through to the item it now
        // shows.
        binding.getRoot().setOnClickListener(new DeviceClickListener(fragment, item));
    }

    @NonNull
    @Override
    public final DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DevicesViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.router_devices_item_layout, parent, false));
    }
}
