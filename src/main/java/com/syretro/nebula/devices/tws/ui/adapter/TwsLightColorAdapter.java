/*
 * Shows a list of color swatches and tracks which one is selected. Each swatch is a layered
 * selected or unselected shape whose third layer is tinted with the item's color. A click reports
 * the position to an optional callback, stores it as the checked item and then redraws every row
 * so that only that row uses the selected shape.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.bean.ColorBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;
import oneid.ViewInflateUtil;

public final class TwsLightColorAdapter extends RecyclerView.Adapter<TwsLightColorAdapter$LeViewHolder> {
    public final ColorBean[] colorList;
    /**
     * Starts at -1, which matches no position, so no swatch shows as selected until the first
     * click.
     */
    public int mCheckedItem;
    /**
     * Optional listener that receives the clicked position; when it is null, clicks still update
     * the selection.
     */
    public Function1<? super Integer, Unit> mItemClickCallback;

    public TwsLightColorAdapter(Context mContext, ColorBean[] colorList) {
        this.colorList = colorList;
        this.mCheckedItem = -1;
    }

    /**
     * The callback runs before the checked item changes. The whole range is then refreshed because
     * both the previously selected row and the new one must swap shapes.
     */
    static final void onItemClicked(int position, TwsLightColorAdapter adapter, View view) {
        Function1<? super Integer, Unit> callback = adapter.mItemClickCallback;
        if (callback != null) {
            callback.invoke(Integer.valueOf(position));
        }
        adapter.mCheckedItem = position;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        if (this.colorList.length == 0) {
            return 0;
        }
        return this.colorList.length;
    }

    @Override
    public void onBindViewHolder(TwsLightColorAdapter$LeViewHolder holder, int position) {
        GradientDrawable drawable;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        ColorBean item = this.colorList[position];
        // Both shapes are fetched fresh on each bind, and only the checked position gets the
        // selected one.
        Drawable resDrawable = this.mCheckedItem == position ? ContextCompat.getDrawable(itemContext, R.drawable.shape_tws_light_select) : ContextCompat.getDrawable(itemContext, R.drawable.shape_tws_light_unselect);
        LayerDrawable layerDrawable;
        if (resDrawable instanceof LayerDrawable) {
            // Mutating gives this row its own drawable state, so tinting one swatch leaves other
            // uses of the same resource unchanged. If the resource is not a layer list, the
            // background ends up null.
            layerDrawable = (LayerDrawable) resDrawable.mutate();
        } else {
            layerDrawable = null;
        }
        // The layer at index 2 is tinted with the item's color
        Drawable layerOneDrawable = layerDrawable != null ? layerDrawable.getDrawable(2) : null;
        if (layerOneDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) layerOneDrawable;
        } else {
            drawable = null;
        }
        if (drawable != null) {
            // For example, a show color of red 255, green 0 and blue 0 produces opaque red in the
            // tinted layer.
            drawable.setColor(Color.rgb(item.getShowRed(), item.getShowGreen(), item.getShowBlue()));
        }
        holder.ivCircle.setBackground(layerDrawable);
        // The listener captures the position given at bind time, so a stale holder reports the
        // position it was last bound with.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, this, view));
    }

    @Override
    public TwsLightColorAdapter$LeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflateUtil.inflate(parent, "parent", R.layout.tws_item_light_color, parent, false);
        Intrinsics.checkNotNull(view);
        return new TwsLightColorAdapter$LeViewHolder(view);
    }
}
