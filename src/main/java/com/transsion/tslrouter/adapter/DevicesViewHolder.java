/*
 * Keeps the device row binding inflated by DevicesListAdapter, so binds can set data on it without
 * looking views up again.
 */
package com.transsion.tslrouter.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.tslrouter.databinding.RouterDevicesItemLayoutBinding;

public final class DevicesViewHolder extends RecyclerView.ViewHolder {
    public final RouterDevicesItemLayoutBinding binding;

    public DevicesViewHolder(@NonNull RouterDevicesItemLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
