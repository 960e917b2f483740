/*
 * Backs a RecyclerView with one of two row kinds, chosen once by adapterType: rooms for 0 and
 * family members for any other value. Both modes read the same roomList, so its elements must be
 * RoomBean objects in room mode and FamilyMemberBean objects otherwise, or the casts in
 * onBindViewHolder fail. Rows pass their bean or holder out through Function1 fields that the
 * owning screen sets. Each listener reads its field when the event fires, not at bind time, so
 * callbacks can be assigned or replaced after rows are bound. Member rows also load the member
 * icon with Glide, circle-cropped, with a default head image as placeholder and on error.
 */
package com.syretro.nebula.family.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyMemberBean;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.utils.FamilyUserHelper;
import com.syretro.nebula.family.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import oneid.Intrinsics;

public final class RoomManagerAdapter extends RecyclerView.Adapter {
    /**
     * Receives the bound RoomBean in room mode, or the FamilyMemberBean in member mode, when a
     * whole row is tapped; while it is null, taps do nothing.
     */
    public Function1 mItemCallback;
    /**
     * Receives a room row's holder when its drag icon is touched; the room manager starts the row's drag with it.
     */
    public Function1 mDragCallback;
    // 0: room list, 1: family member list
    public final int adapterType;
    public final Context context;
    public final List roomList;
    // Delete callback for the room list, selected family for the member list
    public Object mLeftDeleteClick;

    /**
     * Any adapterType other than 0 selects member mode, but only exactly 1 preloads
     * mLeftDeleteClick with the selected family; in room mode the field stays null until the owner
     * assigns a Function1.
     */
    public RoomManagerAdapter(Context context, List roomList, int adapterType) {
        this.adapterType = adapterType;
        this.context = context;
        this.roomList = roomList;
        if (adapterType == 1) {
            this.mLeftDeleteClick = FamilyManager.INSTANCE.getFamilyManagerSelectFamily();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Room mode gets RoomManagerAdapter$MyViewHolder and every other type gets
        // FamilyMemberAdapter$MyVH; onBindViewHolder casts the holder back by the same switch, so
        // the two must stay in step.
        switch (this.adapterType) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_item_room_manager, parent, false);
                return new RoomManagerAdapter$MyViewHolder(inflate);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_item_member, parent, false);
                return new FamilyMemberAdapter$MyVH(v);
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.adapterType) {
            case 0:
                List list = this.roomList;
                // A null or empty list gives 0 rows in room mode; member mode checks only for
                // null, which yields the same count.
                return !(list == null || list.isEmpty()) ? list.size() : 0;
            default:
                List list2 = this.roomList;
                return list2 != null ? list2.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.adapterType) {
            case 0:
                RoomManagerAdapter$MyViewHolder roomHolder = (RoomManagerAdapter$MyViewHolder) holder;
                List list = this.roomList;
                // The null branch only guards: with a null list getItemCount returns 0, so no row
                // is bound.
                final RoomBean roomBean = list != null ? (RoomBean) list.get(position) : null;
                View view = roomHolder.itemView;
                final RoomManagerAdapter roomManagerAdapter = this;
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete);
                // The delete icon shows only in edit state. Otherwise it is GONE, so it takes
                // no space.
                boolean inEditState = roomBean != null && roomBean.getEditState();
                imageView.setVisibility(inEditState ? View.VISIBLE : View.GONE);
                imageView.setImageResource(R.drawable.family_icon_room_delete);
                ((TextView) view.findViewById(R.id.tv_item_room_name)).setText(FamilyUserHelper.getRoomNameByFlag(roomBean != null ? roomBean.getRoomName() : null));
                TextView textView = (TextView) view.findViewById(R.id.tv_item_device_num);
                // The count is passed in as text, so 3 devices become "3"; a null bean would give
                // the literal "null" through String.valueOf.
                String string = roomManagerAdapter.context.getString(R.string.module_family_device_num, String.valueOf(roomBean != null ? Integer.valueOf(roomBean.getRoomDeviceCount()) : null));
                textView.setText(String.format(string, Arrays.copyOf(new Object[0], 0)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        // The field is cast when tapped, so in room mode it must hold a Function1
                        // that takes the RoomBean, or stay null to ignore the tap.
                        Function1 function1 = (Function1) roomManagerAdapter.mLeftDeleteClick;
                        if (function1 != null) {
                            function1.invoke(roomBean);
                        }
                    }
                });
                ((ImageView) view.findViewById(R.id.iv_right)).setImageResource(roomBean != null && roomBean.getEditState() ? R.drawable.family_icon_room_drag : R.drawable.common_icon_right_arrow);
                final RecyclerView.ViewHolder dragHolder = holder;
                // Every ACTION_DOWN on the right icon hands this holder to mDragCallback, whether
                // the row shows the drag handle or the arrow; returning false leaves the event
                // unconsumed, so the icon's own touch handling still runs.
                view.findViewById(R.id.iv_right).setOnTouchListener((View dragIcon, MotionEvent event) -> {
                    Function1 function1 = roomManagerAdapter.mDragCallback;
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && function1 != null) {
                        function1.invoke(dragHolder);
                    }
                    return false;
                });
                // The row tap passes the same RoomBean as the delete icon to mItemCallback, so
                // both callbacks see the bean bound at this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        Function1 function1 = roomManagerAdapter.mItemCallback;
                        if (function1 != null) {
                            function1.invoke(roomBean);
                        }
                    }
                });
                return;
            default:
                FamilyMemberAdapter$MyVH memberHolder = (FamilyMemberAdapter$MyVH) holder;
                List list2 = this.roomList;
                final FamilyMemberBean familyMemberBean = list2 != null ? (FamilyMemberBean) list2.get(position) : null;
                View itemView = memberHolder.itemView;
                // This value picks the layout below: null or FALSE shows the plain name row, TRUE
                // shows the top name with a wait-to-join label.
                Boolean groupCreate = familyMemberBean != null ? familyMemberBean.getToBeGreed() : null;
                Context context = this.context;
                boolean isOwner = familyMemberBean != null && familyMemberBean.getOwner();
                // Owners get the mine string in parentheses appended after their trimmed name;
                // others get an empty suffix. For example, the name " Ann " becomes "Ann(" + mine
                // + ")".
                String ownerSuffix = "";
                if (isOwner) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    sb.append(context.getString(R.string.module_device_my_mine));
                    sb.append(")");
                    ownerSuffix = sb.toString();
                }
                LogUtil.INSTANCE.i("invitedState: " + groupCreate);
                // Only position 0 gets the top-corner background and every later row gets the
                // rectangular one, so the list's first element must be the visual top.
                if (position == 0) {
                    itemView.setBackground(context.getDrawable(R.drawable.selector_item_top_corner_bg));
                } else {
                    itemView.setBackground(context.getDrawable(R.drawable.selector_item_rect_bg));
                }
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                TextView topNameView = (TextView) itemView.findViewById(R.id.tv_user_name_top);
                TextView inviteStateView = (TextView) itemView.findViewById(R.id.tv_invite_state);
                // A null name is not replaced: string concatenation prints "null" before the
                // suffix.
                if (groupCreate == null || Intrinsics.areEqual(groupCreate, Boolean.FALSE)) {
                    topNameView.setVisibility(View.GONE);
                    inviteStateView.setVisibility(View.GONE);
                    nameView.setVisibility(View.VISIBLE);
                    String memberName = familyMemberBean != null ? familyMemberBean.getMemberName() : null;
                    nameView.setText((memberName != null ? StringsKt.trim((CharSequence) memberName).toString() : null) + ownerSuffix);
                } else {
                    // This branch runs only when groupCreate is TRUE, which needs a non-null bean,
                    // so getMemberName is called without a null check.
                    topNameView.setVisibility(View.VISIBLE);
                    inviteStateView.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.GONE);
                    String memberName = familyMemberBean.getMemberName();
                    topNameView.setText((memberName != null ? StringsKt.trim((CharSequence) memberName).toString() : null) + ownerSuffix);
                    inviteStateView.setText(context.getString(R.string.module_family_wait_join));
                }
                // Rule 1 maps to the creator label, 2 to manager and 3 to ordinary member; any
                // other value or null sets the text to null, clearing a label left on a recycled
                // view.
                Integer memberRule = familyMemberBean != null ? familyMemberBean.getMemberRule() : null;
                ((TextView) itemView.findViewById(R.id.iv_right_rule)).setText((memberRule == null || memberRule.intValue() != 3) ? (memberRule == null || memberRule.intValue() != 2) ? (memberRule == null || memberRule.intValue() != 1) ? null : context.getString(R.string.module_family_creator) : context.getString(R.string.module_family_manager) : context.getString(R.string.module_family_ordinary_member));
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(familyMemberBean != null ? familyMemberBean.getMemberIcon() : null).error(R.drawable.family_icon_user_head_default)).placeholder(R.drawable.family_icon_user_head_default)).apply(new RequestOptions().transform(new CircleCrop())).into((ImageView) itemView.findViewById(R.id.iv_user_head));
                final RoomManagerAdapter memberAdapter = this;
                // A member row hands its member to mItemCallback, read at click time.
                itemView.setOnClickListener(v -> {
                    Function1 function1 = memberAdapter.mItemCallback;
                    if (function1 != null) {
                        function1.invoke(familyMemberBean);
                    }
                });
                return;
        }
    }
}
