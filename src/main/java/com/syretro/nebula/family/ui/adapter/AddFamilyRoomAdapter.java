/*
 * Shows each DefaultRoomBean in mRoomList as a checkable row, with the room name as its text and
 * the bean's selected flag as its check mark. Taps go through DefaultRoomClickListener, which
 * hands the bean and its position to mItemCallback when one is set. The adapter never changes
 * selection itself, so a row's check mark changes on screen only when that row is bound again.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.DefaultRoomBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The rooms offered when a family is created: one row per room name, checked while the room is
 * selected. A tap hands the room and its position to mItemCallback.
 */
public final class AddFamilyRoomAdapter extends RecyclerView.Adapter<AddFamilyRoomAdapter$MyViewHolder> {
    public Function2<? super DefaultRoomBean, ? super Integer, Unit> mItemCallback;
    public List<DefaultRoomBean> mRoomList;

    @Override
    public AddFamilyRoomAdapter$MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddFamilyRoomAdapter$MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_item_add_family_room, parent, false));
    }

    @Override
    public void onBindViewHolder(AddFamilyRoomAdapter$MyViewHolder holder, int position) {
        DefaultRoomBean room = mRoomList.get(position);
        CheckedTextView name = holder.itemView.findViewById(R.id.tv_room_name);
        name.setText(room.getRoomName());
        name.setChecked(room.getSelected());
        // A new listener is made on every bind and keeps this bind's position.
        holder.itemView.setOnClickListener(new DefaultRoomClickListener(this, room, position, 0));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before mRoomList is set.
        return mRoomList == null ? 0 : mRoomList.size();
    }
}
