/*
 * Holds one RecyclerView row and caches its child views by id, so each found view is searched for
 * only once per holder.
 */
package com.sybenex.widgetlib.timeSelect.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import oneid.Intrinsics;

public final class BaseViewHolder extends RecyclerView.ViewHolder {

	public final SparseArray mViews;

	public BaseViewHolder(View mView) {
		super(mView);
		mViews = new SparseArray();
		Intrinsics.checkNotNull(mView);
	}

	public final View get(int id) {
		View view = (View) mViews.get(id);
		// A null result is stored too, but it reads as absent, so that id is searched again on the
		// next call.
		if (view == null) {
			view = itemView.findViewById(id);
			mViews.put(id, view);
		}
		return view;

	}

}
