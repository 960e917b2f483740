/*
 * Common type for mesh list rows, so MeshDeviceListAdapter can bind either row kind through bind.
 */
package com.transsion.tslrouter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import router.MeshRoute;

public abstract class MeshBaseViewHolder extends RecyclerView.ViewHolder {

    public MeshBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(MeshRoute route);
}
