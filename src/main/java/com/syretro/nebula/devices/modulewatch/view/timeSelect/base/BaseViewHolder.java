/*
 * Row holder that caches child views by id, so findViewById runs once per id and later get calls
 * return the cached view.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import oneid.Intrinsics;

final public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray mViews = new SparseArray();

    public BaseViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
    }

    public final View get(int id) {
        SparseArray sparseArray = mViews;
        View view = (View) sparseArray.get(id);
        // A null result is stored as well, but it reads as a miss, so the next call searches
        // again.
        if (view == null) {
            view = itemView.findViewById(id);
            sparseArray.put(id, view);
        }
        return view;
    }
}
