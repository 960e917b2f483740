/*
 * Plain RecyclerView holder that wraps an inflated view and adds no fields or logic.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RoomManagerFootAdapter$MyVh extends RecyclerView.ViewHolder {
    public RoomManagerFootAdapter$MyVh(View view) {
        super(view);
    }
}
