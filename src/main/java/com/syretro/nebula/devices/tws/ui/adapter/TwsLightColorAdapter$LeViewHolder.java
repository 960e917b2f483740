/*
 * Holds the circle view of one color-swatch row; it is looked up by id once, when the holder is
 * built, so that binding can set its background without searching the layout again.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

import oneid.Intrinsics;

public final class TwsLightColorAdapter$LeViewHolder extends RecyclerView.ViewHolder {
    public final View ivCircle;

    public TwsLightColorAdapter$LeViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.iv_circle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.ivCircle = findViewById;
    }
}
