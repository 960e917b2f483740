/*
 * Creates the row holders for a single-choice list. Each holder inflates the layout id that the
 * creator stores in selectedPosition, gets an empty view cache, and gets click and long-click
 * listeners bound to this adapter and that holder.
 */
package router;

import app.ui.listeners.ClickDispatcher;

import account.webview.CopyLinkListener;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;


import com.transsion.tslrouter.adapter.base.BaseRecyclerViewAdapter;
import com.transsion.tslrouter.adapter.base.ViewHolder;

public final class SingleChoiceAdapter extends BaseRecyclerViewAdapter {

    public int checkedPosition;

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // selectedPosition is used here as the layout resource id, not as a row position.
        View inflate = this.inflater.inflate(this.selectedPosition, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.views = new SparseArray();
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(5, this, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new CopyLinkListener(1, this, viewHolder));
        // Each setOnClickListener call replaces the previous one, so this ItemClickListener is the
        // click handler the row keeps.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
        return viewHolder;
    }
}
