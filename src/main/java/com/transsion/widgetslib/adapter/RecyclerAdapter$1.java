/*
 * Click handler for one bound row that passes the click to the adapter's item click listener, if
 * one is set, along with the row view, its position and the adapter's item id.
 */
package com.transsion.widgetslib.adapter;

import android.view.View;
import android.widget.AdapterView;

public final class RecyclerAdapter$1 implements View.OnClickListener {
    public final RecyclerAdapter outer;
    public final View view;
    public final Object data;
    public final int position;

    public RecyclerAdapter$1(RecyclerAdapter $outer, View view, Object data, int position) {
        this.outer = $outer;
        this.view = view;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        AdapterView.OnItemClickListener listener = outer.mOnItemClickListener;
        if (listener != null) {
            final long id = outer.getItemId(position);
            // The AdapterView argument is null because the rows live in a RecyclerView.
            listener.onItemClick(null, view, position, id);
        }
    }
}
