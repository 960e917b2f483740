/*
 * Supplies the single header row above a room list, in one of two layouts picked by adapterType:
 * the room select header for 0 and the room manager header for any other value. mEnableClick, true
 * from construction, controls both how the header looks and whether a tap reaches mItemCallback.
 * The look is applied only while binding, so after changing the flag the owner must rebind the row
 * to update it. The tap gate in onHeaderClick reads the flag at click time instead.
 */
package com.syretro.nebula.family.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;

import kotlin.jvm.functions.Function0;

public final class RoomSelectHeadAdapter extends RecyclerView.Adapter {
    /**
     * Invoked with no arguments on an allowed header tap; while it is null, taps are ignored.
     */
    public Function0 mItemCallback;
    // 0: room select header, 1: room manager header
    public final int adapterType;
    public final Context context;
    public boolean mEnableClick;

    public RoomSelectHeadAdapter(Context context, int adapterType) {
        this.adapterType = adapterType;
        this.context = context;
        this.mEnableClick = true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.adapterType) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_room_select_header, parent, false);
                return new RoomSelectHeadAdapter$HeaderViewHolder(inflate);
            default:
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_room_manager_header, parent, false);
                return new RoomManagerHeadAdapter$HeaderViewHolder(inflate2);
        }
    }

    @Override
    public final int getItemCount() {
        // Both modes always show exactly one row.
        switch (this.adapterType) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.adapterType) {
            case 0:
                RoomSelectHeadAdapter$HeaderViewHolder selectHolder = (RoomSelectHeadAdapter$HeaderViewHolder) holder;
                TextView textView = (TextView) selectHolder.itemView.findViewById(R.id.tv_add);
                ImageView imageView = (ImageView) selectHolder.itemView.findViewById(R.id.iv_add);
                Context context = this.context;
                // Enabled uses the primary color and the normal add icon; disabled swaps in the
                // disable color and the gray icon.
                textView.setTextColor(this.mEnableClick ? context.getColor(R.color.primary_39F) : context.getColor(R.color.primary_disable_39F));
                imageView.setImageDrawable(this.mEnableClick ? context.getDrawable(R.drawable.family_icon_add) : context.getDrawable(R.drawable.family_icon_add_gray));
                // Only the select header also disables its view when clicks are off; the manager
                // header stays enabled and relies on onHeaderClick alone to drop taps.
                selectHolder.itemView.setEnabled(this.mEnableClick);
                selectHolder.itemView.setOnClickListener(view -> onHeaderClick());
                return;
            default:
                RoomManagerHeadAdapter$HeaderViewHolder managerHolder = (RoomManagerHeadAdapter$HeaderViewHolder) holder;
                TextView textView2 = (TextView) managerHolder.itemView.findViewById(R.id.tv_add);
                ImageView imageView2 = (ImageView) managerHolder.itemView.findViewById(R.id.iv_add);
                Context context2 = this.context;
                textView2.setTextColor(this.mEnableClick ? context2.getColor(R.color.primary_39F) : context2.getColor(R.color.primary_disable_39F));
                imageView2.setImageDrawable(this.mEnableClick ? context2.getDrawable(R.drawable.family_icon_add) : context2.getDrawable(R.drawable.family_icon_add_gray));
                managerHolder.itemView.setOnClickListener(view -> onHeaderClick());
                return;
        }
    }

    /**
     * Both header types: a tap reaches mItemCallback only while mEnableClick is set.
     */
    private void onHeaderClick() {
        if (this.mEnableClick && this.mItemCallback != null) {
            this.mItemCallback.invoke();
        }
    }
}
