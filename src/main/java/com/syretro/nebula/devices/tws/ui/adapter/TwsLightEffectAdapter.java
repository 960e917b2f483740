/*
 * Lists lighting effects, one row for each numeric code in the title list. Each row shows a
 * selected or unselected marker and a title chosen from the code. A click sends the position to an
 * optional callback, records it as the checked item and then refreshes all rows so the marker
 * follows the selection.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;
import oneid.ViewInflateUtil;

public final class TwsLightEffectAdapter extends RecyclerView.Adapter<TwsLightEffectAdapter$LeViewHolder> {
    /**
     * No initializer is set, so this starts at 0 and the first row shows as selected before any
     * click.
     */
    public int mCheckedItem;
    public Function1<? super Integer, Unit> mItemClickCallback;
    public final Integer[] titleList;

    public TwsLightEffectAdapter(Context mContext, Integer[] titleList) {
        this.titleList = titleList;
    }

    /**
     * The callback is invoked before the selection changes. The full range is then redrawn so the
     * old and new rows both update their markers.
     */
    static final void onItemClicked(int position, TwsLightEffectAdapter adapter, View view) {
        Function1<? super Integer, Unit> callback = adapter.mItemClickCallback;
        if (callback != null) {
            callback.invoke(Integer.valueOf(position));
        }
        adapter.mCheckedItem = position;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        Integer[] titles = this.titleList;
        // A null or empty list gives zero rows.
        return (titles == null || titles.length == 0) ? 0 : titles.length;
    }

    @Override
    public void onBindViewHolder(TwsLightEffectAdapter$LeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        if (this.mCheckedItem != position) {
            holder.ivSelect.setImageResource(R.drawable.tws_eq_un_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.tws_eq_select);
        }
        Integer[] titles = this.titleList;
        // Codes 1, 2 and 3 map to the on, breathe and flash strings. Any other code, or null,
        // leaves the text view as it already was.
        Integer title = titles != null ? titles[position] : null;
        if (title != null && title.intValue() == 1) {
            holder.tvTite.setText(itemContext.getString(R.string.tws_lighting_effect_on));
        } else if (title != null && title.intValue() == 2) {
            holder.tvTite.setText(itemContext.getString(R.string.tws_lighting_effect_breathe));
        } else if (title != null && title.intValue() == 3) {
            holder.tvTite.setText(itemContext.getString(R.string.tws_lighting_effect_flash));
        }
        // The captured bind-time position is what a click reports.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, this, view));
    }

    @Override
    public TwsLightEffectAdapter$LeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflateUtil.inflate(parent, "parent", R.layout.tws_item_light_effect, parent, false);
        Intrinsics.checkNotNull(view);
        return new TwsLightEffectAdapter$LeViewHolder(view);
    }
}
