/*
 * Plain view holder that only wraps the row view it is given.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceSelectRoomAdapter$MyVh extends RecyclerView.ViewHolder {
    public DeviceSelectRoomAdapter$MyVh(View view) {
        super(view);
    }
}
