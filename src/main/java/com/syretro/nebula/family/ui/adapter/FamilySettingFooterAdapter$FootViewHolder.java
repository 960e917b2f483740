/*
 * Plain view holder that only wraps the footer view it is given.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FamilySettingFooterAdapter$FootViewHolder extends RecyclerView.ViewHolder {
    public FamilySettingFooterAdapter$FootViewHolder(View view) {
        super(view);
    }
}
