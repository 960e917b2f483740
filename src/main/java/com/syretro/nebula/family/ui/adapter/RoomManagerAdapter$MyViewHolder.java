/*
 * Plain holder for a room row; RoomManagerAdapter looks up its child views by id at bind time.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RoomManagerAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    public RoomManagerAdapter$MyViewHolder(View view) {
        super(view);
    }
}
