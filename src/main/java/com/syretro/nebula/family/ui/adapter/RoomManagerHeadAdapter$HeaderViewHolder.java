/*
 * Plain holder for the room manager header, which RoomSelectHeadAdapter creates and binds for any
 * non-zero adapterType.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RoomManagerHeadAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    public RoomManagerHeadAdapter$HeaderViewHolder(View view) {
        super(view);
    }
}
