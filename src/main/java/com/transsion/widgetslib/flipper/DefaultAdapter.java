/*
 * Shows a list of images in a RecyclerView, one full-size ImageView per item, and reports taps
 * through an optional callback. onCreateViewHolder builds the same bare ImageView for every
 * position. onBindViewHolder then sets that view's click listener from onItemClick and its image
 * from the list entry, which may be a Drawable or an Integer resource id.
 */
package com.transsion.widgetslib.flipper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.widget.OSSegmentedTab$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given, so changes made through the caller's reference show on the next bind, but
     * the adapter is not notified of them.
     */
    @NotNull
    public final List<Object> list;

    @Nullable
    public Function1<? super Integer, Unit> onItemClick;

    public DefaultAdapter(@NotNull List<Object> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NotNull
    public final List<Object> getList() {
        return list;
    }

    @Nullable
    public final Function1<? super Integer, Unit> getOnItemClick() {
        return onItemClick;
    }

    @Override
    public final void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // The listener is set or cleared on every bind because holders are reused; without the
        // else branch a recycled view would keep a listener from an earlier item.
        Function1<? super Integer, Unit> function1 = onItemClick;
        if (function1 != null) {
            itemView.setOnClickListener(new OSSegmentedTab$$ExternalSyntheticLambda0( position, 8, function1));
        } else {
            itemView.setOnClickListener(null);
        }
        // An entry that is neither a Drawable nor an Integer sets no image, so a recycled view
        // keeps its previous picture.
        if (itemView instanceof ImageView && position >= 0 && position < list.size()) {
            Object o = list.get(position);
            if (o instanceof Drawable) {
                ((ImageView) itemView).setImageDrawable((Drawable) o);
            }
            if (o instanceof Integer) {
                ((ImageView) itemView).setImageResource(((Integer) o).intValue());
            }
        }
    }

    @Override
    @NotNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each item fills the RecyclerView in both directions. FIT_XY
        // stretches the image and ignores its aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view;
        // viewType is ignored.
        return new RecyclerView.ViewHolder(imageView) {


        };
    }

    /**
     * Only stores the callback; views already bound keep their old listener until they are bound
     * again.
     */
    public final void setOnItemClick(@Nullable Function1<? super Integer, Unit> function1) {
        onItemClick = function1;
    }
}
