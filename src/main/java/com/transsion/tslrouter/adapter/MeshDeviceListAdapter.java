/*
 * Shows mesh routes as two kinds of rows: routes with a path become heading rows and all others
 * become device rows. getItemViewType picks the kind and onCreateViewHolder builds the matching
 * holder. onBindViewHolder then hands the route to that holder's bind.
 */
package com.transsion.tslrouter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.syretro.nebula.R;

import router.DeviceHelper;
import router.MeshRoute;

public final class MeshDeviceListAdapter extends ListAdapter<MeshRoute, MeshBaseViewHolder> {

    /**
     * MAC used to look up the device name that device rows show as their detail.
     */
    public String mac;

    public MeshDeviceListAdapter(@NonNull DiffUtil.ItemCallback<MeshRoute> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(@NonNull MeshBaseViewHolder holder, int position) {
        final MeshRoute route = getItem(position);
        holder.bind(route);
    }

    @Override
    public final int getItemViewType(int position) {
        final MeshRoute route = getItem(position);
        // Type 1 is a path heading; a null route, or one without a path, is type 2, a device row.
        if (route != null && route.hasPath) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public final MeshBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The name is looked up for every holder created, including heading holders that do not
        // use it.
        final String label = DeviceHelper.getDeviceName(parent.getContext(), mac);
        return viewType == 1 ? new MeshParentViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.router_mesh_item_parent_layout, parent, false))
                : new MeshDeviceViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.router_mesh_device_layout, parent, false), label);
    }
}
