/*
 * Holds the four child views of one address row. The adapter fills these fields right after
 * inflating, so they stay null until then.
 */
package com.transsion.xuanniao.account.center.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tech.belraria.lib.widget.TagTextView;

public final class AddressViewHolder extends RecyclerView.ViewHolder {
    public TagTextView tagText;
    public TextView phoneText;
    public TextView addressText;
    public LinearLayout editLayout;

    public AddressViewHolder(View itemView) {
        super(itemView);
    }


}
