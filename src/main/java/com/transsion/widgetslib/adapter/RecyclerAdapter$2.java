/*
 * Long-click handler attached to rows whose holder asks for one; it keeps the adapter and row data
 * but always returns false, so the long click is not consumed.
 */
package com.transsion.widgetslib.adapter;

import android.view.View;

public final class RecyclerAdapter$2 implements View.OnLongClickListener {
    public final RecyclerAdapter outer;
    public final Object data;

    public RecyclerAdapter$2(RecyclerAdapter $outer, View view, Object data, int position) {
        this.outer = $outer;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View it) {
        return false;
    }
}
