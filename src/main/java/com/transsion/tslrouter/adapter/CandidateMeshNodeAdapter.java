/*
 * Shows a list of candidate mesh node strings, one row each, in the mesh device row layout.
 * onCreateViewHolder builds each holder with its binding, a click listener and a detail label
 * looked up once from RequestHelper.deviceId. onBindViewHolder then sets that label as the detail
 * and the list string as the title.
 */
package com.transsion.tslrouter.adapter;

import app.ui.listeners.ClickDispatcher;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.syretro.nebula.R;
import com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBinding;
import com.transsion.tslrouter.helper.RequestHelper;

import router.DeviceHelper;

public final class CandidateMeshNodeAdapter
        extends ListAdapter<String, CandidateMeshNodeViewHolder> {

    public CandidateMeshNodeAdapter(@NonNull DiffUtil.ItemCallback<String> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(@NonNull CandidateMeshNodeViewHolder holder, int position) {
        final String item = getItem(position);
        final RouterMeshDeviceLayoutBinding binding = holder.binding;
        binding.setDetail(holder.label);
        binding.setTitle(item);
    }

    @NonNull
    @Override
    public final CandidateMeshNodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The label is fetched when the holder is created, not on each bind, so every row shows
        // the same detail. A later change to RequestHelper.deviceId only reaches holders created
        // after it.
        final String label = DeviceHelper.getDeviceName(parent.getContext(), RequestHelper.deviceId);
        final RouterMeshDeviceLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.router_mesh_device_layout, parent, false);
        final CandidateMeshNodeViewHolder holder = new CandidateMeshNodeViewHolder(binding.getRoot());
        holder.binding = binding;
        // The click listener is set once per holder and is not replaced when the holder is
        // rebound.
        binding.setClickListener(new ClickDispatcher(4, holder, binding));
        holder.label = label;
        return holder;
    }
}
