/*
 * Binds a family list row: executeBindings reads the bound FamilyBean's name, room count and
 * device count and writes the name and two count texts, picking a singular or plural string
 * resource for each count. setFamily and setClickListener OR bits into mDirtyFlags and request a
 * rebind; executeBindings takes and clears them under the lock. Nothing on the bean is observed,
 * so a changed FamilyBean shows only after setFamily or invalidateAll. Root clicks reach
 * _internalCallbackOnClick, which hands the family to the click listener.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public final class AdapterItemFamilyManageBindingImpl extends AdapterItemFamilyManageBinding implements OnClickListener$Listener {

    /**
     * iv_arrow is found by id into slot 4 of the five-slot bindings array; the constructor reads
     * slots 0 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_arrow, 4);
    }

    /**
     * Bits: 0x1 family set, 0x2 click listener set, 0x4 full rebind; 0x8 and 0x10 (device count
     * singular or plural) and 0x20 and 0x40 (room count singular or plural) are set only on the
     * local copy to choose a string. -1 marks everything pending until invalidateAll sets 0x4.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final OnClickListener mCallback1;

    public AdapterItemFamilyManageBindingImpl(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private AdapterItemFamilyManageBindingImpl(View root, Object[] bindings) {
        super(null, root
              , (TextView) bindings[2]
              , (TextView) bindings[1]
              , (TextView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFamilyDeviceCount.setTag(null);
        this.tvFamilyName.setTag(null);
        this.tvFamilyRoomCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 alone matches both the data mask 0x5 and the listener check, forcing a full
            // rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setFamily((FamilyBean) variable);
        }
        else if (13 == variableId) {
            setClickListener((BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setFamily(@Nullable FamilyBean Family) {
        this.mFamily = Family;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x2 is not checked in executeBindings; the listener is read only at click time, so
            // no view needs updating.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (the base was given a count of 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyBean family = mFamily;
        int familyRoomCount = 0;
        int familyDeviceCount = 0;
        String familyFamilyName = null;
        boolean manyRooms = false;
        boolean manyDevices = false;

        if ((dirtyFlags & 0x5L) != 0) {

            if (family != null) {
                // read Family.roomCount
                familyRoomCount = family.getRoomCount();
                // read Family.familyName
                familyFamilyName = family.getFamilyName();
                // read Family.deviceCount
                familyDeviceCount = family.getDeviceCount();
            }
            // read Family.roomCount > 1
            manyRooms = familyRoomCount > 1;
            // read Family.deviceCount > 1
            manyDevices = familyDeviceCount > 1;
            if(manyDevices) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
            if(manyRooms) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }
        }
        String roomNumText = null;
        // Each string is loaded only if its branch bit was set above, so one room text and one
        // device text are formatted per pass.
        if((dirtyFlags & 0x20L) != 0) {
            // read tvFamilyRoomCount.getResources().getString(R.string.module_family_room_num, Family.roomCount)
            roomNumText = tvFamilyRoomCount.getResources().getString(R.string.module_family_room_num, familyRoomCount);
        }
        String deviceNumText = null;
        if((dirtyFlags & 0x8L) != 0) {
            // read tvFamilyDeviceCount.getResources().getString(R.string.module_family_device_num, Family.deviceCount)
            deviceNumText = tvFamilyDeviceCount.getResources().getString(R.string.module_family_device_num, familyDeviceCount);
        }
        String roomsNumText = null;
        if((dirtyFlags & 0x40L) != 0) {
            // read tvFamilyRoomCount.getResources().getString(R.string.module_family_rooms_num, Family.roomCount)
            roomsNumText = tvFamilyRoomCount.getResources().getString(R.string.module_family_rooms_num, familyRoomCount);
        }
        String devicesNumText = null;
        if((dirtyFlags & 0x10L) != 0) {
            // read tvFamilyDeviceCount.getResources().getString(R.string.module_family_devices_num, Family.deviceCount)
            devicesNumText = tvFamilyDeviceCount.getResources().getString(R.string.module_family_devices_num, familyDeviceCount);
        }

        String deviceCountText = null;
        String roomCountText = null;
        if ((dirtyFlags & 0x5L) != 0) {
            deviceCountText = manyDevices ? devicesNumText : deviceNumText;
            roomCountText = manyRooms ? roomsNumText : roomNumText;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind; the callback reads mFamily and mClickListener when
            // clicked.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvFamilyDeviceCount, deviceCountText);
            TextViewBindingAdapter.setText(this.tvFamilyName, familyFamilyName);
            TextViewBindingAdapter.setText(this.tvFamilyRoomCount, roomCountText);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(View view, int __id) {
        FamilyBean family = mFamily;
        BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;

        // Without a listener the click does nothing; a null family is passed on as it is.
        if (clickListener != null) {
            clickListener.onClick(view, family);
        }
    }

}
