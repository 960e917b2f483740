/*
 * Plain view holder for MasterAdapter rows; it caches no child views, so the adapter looks them up
 * on each bind.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MasterAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    public MasterAdapter$MyViewHolder(View itemView) {
        super(itemView);
    }
}
