/*
 * Base row holder carrying two flags that the adapter's bind step reads to decide whether to
 * attach click and long-click handlers; both start false, so no handler is attached until a setter
 * enables it.
 */
package com.transsion.widgetslib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAdapter$Holder extends RecyclerView.ViewHolder {
    public boolean mIsSetOnClickListener;
    public boolean mIsSetOnLongClickListener;

    public RecyclerAdapter$Holder(View itemView) {
        super(itemView);
    }

    public void setSetOnClickListener(boolean isSetOnClickListener) {
        mIsSetOnClickListener = isSetOnClickListener;
    }

    public void setSetOnLongClickListener(boolean isSetOnLongClickListener) {
        mIsSetOnLongClickListener = isSetOnLongClickListener;
    }
}
