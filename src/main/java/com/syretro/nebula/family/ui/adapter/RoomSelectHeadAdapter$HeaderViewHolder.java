/*
 * Plain holder for the room select header, which RoomSelectHeadAdapter creates and binds when
 * adapterType is 0.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RoomSelectHeadAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    public RoomSelectHeadAdapter$HeaderViewHolder(View view) {
        super(view);
    }
}
