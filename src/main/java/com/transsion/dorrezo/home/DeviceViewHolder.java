/*
 * Holds one device row's view together with its icon, main and sub text views, which
 * ConnectDevicesAdapter fills after inflation.
 */
package com.transsion.dorrezo.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView mainText;
    public TextView subText;

    public DeviceViewHolder(View view) {
        super(view);
    }
}
