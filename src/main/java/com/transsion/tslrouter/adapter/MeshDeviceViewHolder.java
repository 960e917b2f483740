/*
 * Shows one mesh node, with the node's router MAC as title and the fixed label as detail. The
 * action view is visible only for the main router.
 */
package com.transsion.tslrouter.adapter;

import android.view.View;

import com.transsion.tslrouter.bean.MeshNodeBean;
import com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBinding;

import router.MeshRoute;

public final class MeshDeviceViewHolder extends MeshBaseViewHolder {
    public final RouterMeshDeviceLayoutBinding binding;

    public final String label;

    public MeshDeviceViewHolder(RouterMeshDeviceLayoutBinding binding, String label) {
        super(binding.getRoot());
        this.binding = binding;
        this.label = label;
    }

    @Override
    public final void bind(MeshRoute route) {
        // With a null node the row is cleared, so it does not keep what it showed before.
        if (route.node != null) {
            binding.setDetail(label);
            // route.node must be a MeshNodeBean here, because the cast would fail for any other
            // type.
            binding.setTitle(((MeshNodeBean) route.node).routerMac);
            // Visibility is set on both branches because the holder is reused for other nodes.
            if (((MeshNodeBean) route.node).isMainRouter()) {
                binding.actionView.setVisibility(View.VISIBLE);
            } else {
                binding.actionView.setVisibility(View.GONE);
            }
        } else {
            binding.setDetail(null);
            binding.setTitle(null);
            binding.actionView.setVisibility(View.GONE);
        }
    }
}
