/*
 * Row holder for BaseRecyclerViewAdapter, with a cache from view id to View. This class does not
 * create the cache, so it must be set before binding.
 */
package com.transsion.tslrouter.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolder extends RecyclerView.ViewHolder {
    public SparseArray views;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
