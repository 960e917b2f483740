/*
 * Heading row of the mesh list that shows a route's path as its title; route.path must be a String
 * or null for the cast to succeed.
 */
package com.transsion.tslrouter.adapter;

import com.transsion.tslrouter.databinding.RouterMeshItemParentLayoutBinding;

import router.MeshRoute;

public final class MeshParentViewHolder extends MeshBaseViewHolder {

    public final RouterMeshItemParentLayoutBinding binding;

    public MeshParentViewHolder(RouterMeshItemParentLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public final void bind(MeshRoute route) {
        binding.setTitle((String) route.path);
    }
}
