/*
 * One RecyclerView adapter acts as four different lists, and getItemCount, onCreateViewHolder and
 * onBindViewHolder each switch on classId. The untyped items field is cast on every use: a List of
 * ConnectDeviceInfo for id 0, a List of RoomBean for 1, a FamilyMemberBean for 2, and a single
 * RoomBean for any other id. The click listeners read callback and itemClickCallback only when
 * clicked, so these may be assigned after binding. Only id 0 uses layoutInflater, which only the
 * three-argument constructor sets.
 */
package com.transsion.dorrezo.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.bean.FamilyMemberBean;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.ui.adapter.DeviceSelectRoomAdapter$MyVh;
import com.syretro.nebula.family.ui.adapter.FamilySettingFooterAdapter$FootViewHolder;
import com.syretro.nebula.family.ui.adapter.RoomManagerFootAdapter$MyVh;
import com.syretro.nebula.family.utils.FamilyUserHelper;
import com.syretro.nebula.family.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.GlobalLogUtil;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oneid.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Shared adapter whose behaviour is selected by {@code classId}:
 * 0 = connected devices, 1 = room selection, 2 = family settings footer, other = unassigned room footer.
 */
public final class ConnectDevicesAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; any value other than 0, 1 or 2 takes the default branch of every
     * switch.
     */
    public final int classId;
    public final Context context;
    /**
     * Must hold the type matching classId, or the casts in getItemCount and onBindViewHolder throw
     * ClassCastException. For id 2 it is a single member, not a list.
     */
    public Object items;
    /**
     * Holds a LayoutInflater built from the constructor context. It stays null for id 1 and with
     * the two-argument constructor.
     */
    public Object layoutInflater;
    /**
     * The row click handler of the footer ids: a Function0 for 2 (invite a member), a Function1
     * taking the RoomBean for any other id (unassigned room).
     */
    public Object callback;
    /** The room row click handler of id 1: a Function2 taking the RoomBean and its position. */
    public Object itemClickCallback;

    /**
     * For id 1 the inflater is not built, because that branch of onCreateViewHolder inflates from
     * the parent's context.
     */
    public ConnectDevicesAdapter(Context context, ArrayList items, int classId) {
        super();
        this.classId = classId;
        if (classId != 1) {
            this.context = context;
            this.items = items;
            this.layoutInflater = LayoutInflater.from(context);
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (this.classId) {
            case 0:
                List devices = (List) this.items;
                if (devices != null) {
                    return devices.size();
                }
                return 0;
            case 1:
                List rooms = (List) this.items;
                // A null list and an empty list both give 0 rows, the same result size() would
                // give for an empty list.
                if (rooms == null || rooms.isEmpty()) {
                    return 0;
                }
                return ((List) this.items).size();
            case 2:
                // The footer always reports one row, even when items is null. It then binds with
                // no member, so invite shows only for the default family.
                return 1;
            default:
                Object obj = this.items;
                // The single room footer has one row when a RoomBean is set and none when items is
                // null.
                return (RoomBean) obj == null ? 0 : 1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int visibility;
        switch (this.classId) {
            case 0:
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
                List devices = (List) this.items;
                // A position outside the list leaves the recycled holder showing whatever it last
                // displayed.
                if (devices != null && position >= 0 && position < devices.size()) {
                    deviceViewHolder.icon.setImageResource(((ConnectDeviceInfo) ((List) this.items).get(position)).getIconID());
                    String name = ((ConnectDeviceInfo) ((List) this.items).get(position)).getName();
                    deviceViewHolder.mainText.setText(name);
                    String mac = ((ConnectDeviceInfo) ((List) this.items).get(position)).getMac();
                    deviceViewHolder.subText.setText(mac);
                }
                break;
            case 1:
                DeviceSelectRoomAdapter$MyVh roomHolder = (DeviceSelectRoomAdapter$MyVh) viewHolder;
                Intrinsics.checkNotNullParameter(roomHolder, "holder");
                View view = roomHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                List rooms = (List) this.items;
                // Every bind sets a background because views are recycled. The last row gets the
                // bottom-corner shape; for example, with 3 rooms only position 2 does, and
                // positions 0 and 1 get the rectangle.
                if (rooms != null && position == rooms.size() - 1) {
                    view.setBackground(this.context.getDrawable(R.drawable.selector_item_bottom_corner_bg));
                } else {
                    view.setBackground(this.context.getDrawable(R.drawable.selector_item_rect_bg));
                }
                List roomList = (List) this.items;
                // There is no bounds check here, unlike id 0; it relies on RecyclerView passing
                // positions below getItemCount.
                RoomBean roomBean = roomList != null ? (RoomBean) roomList.get(position) : null;
                TextView roomNameView = (TextView) view.findViewById(R.id.tv_item_room_name);
                String roomNameText = null;
                if (roomBean != null) {
                    String roomName = roomBean.getRoomName();
                    if (roomName != null) {
                        // A null room or a null room name leaves roomNameText null, so the row
                        // shows no name.
                        roomNameText = FamilyUserHelper.getRoomNameByFlag(roomName);
                    }
                }
                roomNameView.setText(roomNameText);
                ((ImageView) view.findViewById(R.id.iv_select)).setImageResource((roomBean == null || !roomBean.getSelected()) ? R.drawable.family_ic_room_unselect : R.drawable.family_ic_room_select);
                // Captures roomBean and position at bind time. A click on a row that moved without
                // being rebound therefore reports its old position.
                view.setOnClickListener(v -> { if (itemClickCallback != null) ((Function2) itemClickCallback).invoke(roomBean, position); });
                break;
            case 2:
                FamilySettingFooterAdapter$FootViewHolder footViewHolder = (FamilySettingFooterAdapter$FootViewHolder) viewHolder;
                Intrinsics.checkNotNullParameter(footViewHolder, "holder");
                FamilyManager.INSTANCE.getClass();
                // The default-family flag comes from the family currently selected in
                // FamilyManager; with none selected it stays false.
                FamilyBean familyManagerSelectFamily = FamilyManager.INSTANCE.getFamilyManagerSelectFamily();
                boolean defaultFamily = false;
                if (familyManagerSelectFamily != null) {
                    defaultFamily = familyManagerSelectFamily.getDefaultFamily();
                }
                GlobalLogUtil logUtil = LogUtil.INSTANCE;
                StringBuilder defaultLog = new StringBuilder();
                defaultLog.append("familyPermission ");
                defaultLog.append(" defaultFamily： ");
                defaultLog.append(defaultFamily);
                logUtil.i(defaultLog.toString());
                FamilyMemberBean creatorMember = (FamilyMemberBean) this.items;
                // Member rule 1 is logged as creator and rule 2 as manager, and either one makes
                // the invite group visible.
                boolean isCreator = creatorMember != null && creatorMember.getMemberRule() == 1;
                StringBuilder creatorLog = new StringBuilder();
                creatorLog.append("familyPermission ");
                creatorLog.append(" currentUserIsFamilyCreator： ");
                creatorLog.append(isCreator);
                logUtil.i(creatorLog.toString());
                FamilyMemberBean managerMember = (FamilyMemberBean) this.items;
                boolean isManager = managerMember != null && managerMember.getMemberRule() == 2;
                StringBuilder managerLog = new StringBuilder();
                managerLog.append("familyPermission ");
                managerLog.append(" currentUserIsFamilyManager： ");
                managerLog.append(isManager);
                logUtil.i(managerLog.toString());
                View footView = footViewHolder.itemView;
                Group inviteGroup = (Group) footView.findViewById(R.id.group_invite);
                // The invite group is VISIBLE for the default family, the creator or a
                // manager, and GONE otherwise. With no selected family, defaultFamily stays
                // false.
                if (!defaultFamily && !isCreator && !isManager) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
                inviteGroup.setVisibility(visibility);
                ((TextView) footView.findViewById(R.id.tv_invite)).setOnClickListener(v -> { if (callback != null) ((Function0) callback).invoke(); });
                break;
            default:
                RoomManagerFootAdapter$MyVh roomFootHolder = (RoomManagerFootAdapter$MyVh) viewHolder;
                Intrinsics.checkNotNullParameter(roomFootHolder, "holder");
                // With no room the holder is left untouched, though getItemCount already gives 0
                // rows in that case.
                if ((RoomBean) this.items != null) {
                    View itemView = roomFootHolder.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
                    GlobalLogUtil footLogUtil = LogUtil.INSTANCE;
                    StringBuilder editStateLog = new StringBuilder();
                    editStateLog.append("mUnAssignedRoomBean?.editState: ");
                    RoomBean logRoom = (RoomBean) this.items;
                    editStateLog.append(String.valueOf(logRoom != null ? Boolean.valueOf(logRoom.getEditState()) : null));
                    footLogUtil.e(editStateLog.toString());
                    RoomBean deleteRoom = (RoomBean) this.items;
                    // The delete icon shows only while the room is in edit state.
                    deleteView.setVisibility(deleteRoom != null && deleteRoom.getEditState() ? View.VISIBLE : View.GONE);
                    TextView nameView = (TextView) itemView.findViewById(R.id.tv_item_room_name);
                    deleteView.setImageResource(R.drawable.family_icon_room_delete_grey);
                    nameView.setText(this.context.getString(R.string.module_family_not_allocation_room));
                    ImageView arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
                    RoomBean arrowRoom = (RoomBean) this.items;
                    // Resource 0 clears the image, so in edit state the arrow disappears and only
                    // the delete icon remains.
                    arrowView.setImageResource(arrowRoom != null && arrowRoom.getEditState() ? 0 : R.drawable.common_icon_right_arrow);
                    TextView deviceNumView = (TextView) itemView.findViewById(R.id.tv_item_device_num);
                    RoomBean countRoom = (RoomBean) this.items;
                    // The count is turned into a string first, so a null room formats as the text
                    // "null", not a number.
                    Object[] formatArgs = new Object[]{String.valueOf(countRoom != null ? Integer.valueOf(countRoom.getRoomDeviceCount()) : null)};
                    String deviceNum = this.context.getString(R.string.module_family_device_num, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(deviceNum, "getString(...)");
                    // Formatting again with no arguments returns the text unchanged unless it
                    // still contains a % sequence.
                    deviceNumView.setText(String.format(deviceNum, Arrays.copyOf(new Object[0], 0)));
                    // Unlike the room rows, this reads items when clicked, so the callback gets
                    // the room current at that moment.
                    itemView.setOnClickListener(v -> { if (callback != null) ((Function1) callback).invoke((RoomBean) items); });
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; the layout depends only on classId, so each instance makes one kind
        // of holder.
        switch (this.classId) {
            case 0:
                // Only this branch uses the stored inflater; the others inflate from the parent's
                // context.
                View inflate = ((LayoutInflater) this.layoutInflater).inflate(R.layout.tsl_connect_devices_listitem, viewGroup, false);
                DeviceViewHolder deviceViewHolder = new DeviceViewHolder(inflate);
                // Child views are looked up once here and kept in the holder. Binding id 0
                // therefore needs no findViewById, unlike the other ids, which search on every
                // bind.
                deviceViewHolder.icon = (ImageView) inflate.findViewById(R.id.tsl_iv_common_item_icon);
                deviceViewHolder.mainText = (TextView) inflate.findViewById(R.id.tsl_tv_item_maintext);
                deviceViewHolder.subText = (TextView) inflate.findViewById(R.id.tsl_tv_item_subtext);
                return deviceViewHolder;
            case 1:
                View roomView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.family_item_device_select_room, viewGroup, false);
                Intrinsics.checkNotNull(roomView);
                return new DeviceSelectRoomAdapter$MyVh(roomView);
            case 2:
                View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.family_foot_family_set, viewGroup, false);
                Intrinsics.checkNotNull(footView);
                return new FamilySettingFooterAdapter$FootViewHolder(footView);
            default:
                View roomManagerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.family_item_room_manager, viewGroup, false);
                Intrinsics.checkNotNull(roomManagerView);
                return new RoomManagerFootAdapter$MyVh(roomManagerView);
        }
    }

    /**
     * Sets only classId and context; items, layoutInflater and both callbacks stay null until
     * assigned. Until then getItemCount is 0 for every id except 2, which still reports one row.
     */
    public ConnectDevicesAdapter(Context context, int classId) {
        super();
        this.classId = classId;
        if (classId != 3) {
            this.context = context;
            return;
        }
        this.context = context;
    }
}
