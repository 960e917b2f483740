/*
 * Plain view holder that only wraps the row view it is given.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AddFamilyRoomAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    public AddFamilyRoomAdapter$MyViewHolder(View view) {
        super(view);
    }
}
