/*
 * Shows a list of ImageData items in a RecyclerView. onCreateViewHolder inflates the tv_image_item
 * layout and caches its image, background and playing views in the holder. onBindViewHolder loads
 * the item's URI into the image with Glide, attaches a click listener built from this adapter, the
 * item and its position, and shows the background and playing overlay only while the item is
 * casting. mDataList, mContext and mClickListener are public fields assigned from outside, so they
 * must be set before the list first measures or binds.
 */
package com.syretro.nebula.devices.moduletv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.moduletv.ui.PictureClickListener;
import com.syretro.nebula.devices.moduletv.utils.ImageData;
import com.syretro.nebula.family.ui.adapter.AdapterItemClickListener;

import java.util.ArrayList;

public final class ImageRecyclerAdapter extends RecyclerView.Adapter {
    public ArrayList<ImageData> mDataList;
    public Context mContext;
    public PictureClickListener mClickListener;
    public int mLastClickedPosition;

    @Override
    public final int getItemCount() {
        // Reads mDataList directly, so the list must be assigned before the RecyclerView asks for
        // a count, or this throws a NullPointerException.
        return this.mDataList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageRecyclerAdapter$ViewHolder viewHolder = (ImageRecyclerAdapter$ViewHolder) holder;
        ImageData imageData = this.mDataList.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.mContext).load(imageData.mUri)).dontAnimate()).thumbnail().into(viewHolder.mImageView);
        // A new listener is made on every bind, so it always carries the position and item this
        // holder currently shows, not the ones from before recycling.
        AdapterItemClickListener clickListener = new AdapterItemClickListener(this, imageData, position, 1);
        viewHolder.mImageView.setOnClickListener(clickListener);
        boolean casting = imageData.mCasting;
        ImageView playingView = viewHolder.mPlayingForegroundView;
        View backgroundView = viewHolder.mBackgroundView;
        // Both branches must set visibility. A recycled holder otherwise keeps
        // the overlay from the item it showed before.
        if (casting) {
            backgroundView.setVisibility(View.VISIBLE);
            playingView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
            playingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the layout's params resolve against it, while attachToRoot is
        // false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.tv_image_item, parent, false);
        ImageRecyclerAdapter$ViewHolder viewHolder = new ImageRecyclerAdapter$ViewHolder(itemView);
        viewHolder.mImageView = (ImageView) itemView.findViewById(R.id.image_item);
        viewHolder.mBackgroundView = itemView.findViewById(R.id.image_blue_background);
        viewHolder.mPlayingForegroundView = (ImageView) itemView.findViewById(R.id.image_playing);
        return viewHolder;
    }
}
