/*
 * View holder for a single-choice text row; it looks up the CheckedTextView once, so each bind can
 * set its text and checked state directly.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

public final class TextCheckAdapter$TextCheckVM extends RecyclerView.ViewHolder {
    public final CheckedTextView mCheckedTextView;

    public TextCheckAdapter$TextCheckVM(View itemView) {
        super(itemView);
        mCheckedTextView = itemView.findViewById(R.id.text_list_item_compat);
    }
}
