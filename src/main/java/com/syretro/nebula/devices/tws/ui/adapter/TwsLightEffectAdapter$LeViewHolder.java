/*
 * Holds the two views of one lighting-effect row: the image that marks the row as selected and the
 * text that shows the effect's name. Both are found by id and cast when the holder is created.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

import oneid.Intrinsics;

public final class TwsLightEffectAdapter$LeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView ivSelect;
    public final TextView tvTite;

    public TwsLightEffectAdapter$LeViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.iv_selected);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.ivSelect = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.tvTite = (TextView) findViewById2;
    }
}
