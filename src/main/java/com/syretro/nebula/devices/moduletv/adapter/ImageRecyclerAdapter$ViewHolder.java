/*
 * Holds the three views of one image row; the constructor only passes the row view up, and the
 * adapter's onCreateViewHolder fills the fields right after.
 */
package com.syretro.nebula.devices.moduletv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public View mBackgroundView;
    public ImageView mImageView;
    public ImageView mPlayingForegroundView;

    public ImageRecyclerAdapter$ViewHolder(View view) {
        super(view);
    }
}
