/*
 * Passes a click on a list row to the adapter's item-selection listener. The holder's adapter
 * position is read at click time, so a row that has moved since binding reports its current
 * position. Nothing happens while the adapter has no listener.
 */
package router;

import android.view.View;

import com.transsion.tslrouter.adapter.base.BaseRecyclerViewAdapter;
import com.transsion.tslrouter.adapter.base.ViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final SingleChoiceAdapter adapter;
    public final ViewHolder holder;

    public ItemClickListener(SingleChoiceAdapter singleChoiceAdapter, ViewHolder viewHolder) {
        this.adapter = singleChoiceAdapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        BaseRecyclerViewAdapter baseRecyclerViewAdapter = this.adapter;
        if (baseRecyclerViewAdapter.listener != null) {
            int adapterPosition = this.holder.getAdapterPosition();
            baseRecyclerViewAdapter.listener.onItemSelected(adapterPosition);
        }
    }
}
