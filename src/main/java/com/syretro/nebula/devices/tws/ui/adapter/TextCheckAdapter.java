/*
 * Single-choice list of string resource ids in which mCheckedItem holds the selected position,
 * with -1 meaning none. A tap on a row makes it the checked one, reports its position through
 * mItemClickCallback and redraws every row. setSelectedPst changes the selection from code and
 * redraws only the old and new rows.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TextCheckAdapter extends RecyclerView.Adapter<TextCheckAdapter$TextCheckVM> {
    public final Context context;
    public final List<Integer> list;

    /**
     * Optional; it is called with the tapped position after mCheckedItem has been updated.
     */
    public Function1<? super Integer, kotlin.Unit> mItemClickCallback;

    public int mCheckedItem = -1;

    public TextCheckAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public final int getItemCount() {
        return list.size();
    }

    @Override
    public final TextCheckAdapter$TextCheckVM onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tws_item_text_check, parent, false);
        return new TextCheckAdapter$TextCheckVM(view);
    }

    @Override
    public final void onBindViewHolder(TextCheckAdapter$TextCheckVM holder, int position) {
        Integer textRes = list.get(position);
        if (textRes != null) {
            holder.mCheckedTextView.setText(context.getString(textRes));
        }
        // Every bind sets the checked state again, so a recycled holder never keeps an old check
        // mark.
        holder.mCheckedTextView.setChecked(mCheckedItem == position);
        holder.itemView.setOnClickListener(v -> {
            mCheckedItem = position;
            if (mItemClickCallback != null) {
                mItemClickCallback.invoke(mCheckedItem);
            }
            // Redrawing all rows is what clears the check on the row that was selected before.
            notifyDataSetChanged();
        });
    }

    public final void setSelectedPst(int pst) {
        int itemCount = list.size();
        LogUtil.INSTANCE.i("setSelectedPst  itemCount :" + itemCount + " , mCheckedItem:" + mCheckedItem
                + " , pst:" + pst);
        int oldChecked = mCheckedItem;
        // The old row is redrawn only when its index is inside the list, so the -1 that means no
        // selection is skipped.
        if (oldChecked >= 0 && oldChecked < itemCount) {
            notifyItemChanged(oldChecked);
        }
        // An out-of-range pst leaves mCheckedItem unchanged; for example, with 3 items, a pst of 5
        // only refreshes the old row.
        if (pst >= 0 && pst < itemCount) {
            mCheckedItem = pst;
            notifyItemChanged(pst);
        }
    }
}
