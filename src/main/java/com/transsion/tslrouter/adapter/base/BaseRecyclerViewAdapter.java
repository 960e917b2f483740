/*
 * Binds text rows of a single-choice list and marks the checked row as selected. Rows are read
 * through SingleChoiceAdapter, so the instance must be one and items must hold Strings. Each
 * holder caches its text view in ViewHolder.views.
 */
package com.transsion.tslrouter.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

import java.util.List;

import router.ItemSelectListener;
import router.SingleChoiceAdapter;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {
    public int selectedPosition;

    public List items;

    public LayoutInflater inflater;
    public ItemSelectListener listener;

    @Override
    public final int getItemViewType(int position) {
        // RecyclerView's default returns 0, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder,
                                       int position) {
        // With no list or an out-of-range position, the row is left as it was.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        // Rows are text entries of the single-choice list
        final Object data = items.get(position);
        final SingleChoiceAdapter adapter = (SingleChoiceAdapter) this;
        final String text = (String) data;
        View view = (View) holder.views.get(R.id.router_text_list_item_compat);
        // findViewById runs once per holder, and later binds reuse the cached view.
        if (view == null) {
            view = holder.itemView.findViewById(R.id.router_text_list_item_compat);
            holder.views.put(R.id.router_text_list_item_compat, view);
        }
        ((TextView) view).setText(text);
        // Both states are set because a recycled holder may still be selected from an earlier row.
        if (position == adapter.checkedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
