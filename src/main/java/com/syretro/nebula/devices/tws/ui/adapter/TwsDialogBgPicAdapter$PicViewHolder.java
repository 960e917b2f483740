/*
 * Holds one background picture row's image, its check-mark image and its loading indicator, all
 * looked up once. It also holds the adapter that created it, which PicDataListener uses to update
 * the adapter's counter when a load finishes.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OSLoadingView;

public final class TwsDialogBgPicAdapter$PicViewHolder extends RecyclerView.ViewHolder {
    public final TwsDialogBgPicAdapter adapter;
    public final ImageView bgPic;
    public final ImageView bgPicCheckBox;
    public final OSLoadingView bgLodingIcon;

    public TwsDialogBgPicAdapter$PicViewHolder(TwsDialogBgPicAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bgPic = itemView.findViewById(R.id.iv_default_pic);
        bgPicCheckBox = itemView.findViewById(R.id.iv_check);
        bgLodingIcon = itemView.findViewById(R.id.iv_loading_icon);
    }
}
