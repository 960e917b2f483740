/*
 * Binds an editable family-device row: executeBindings reads the bound FamilyDeviceBean and writes
 * its name, room, selection, icon, card background and connection state into the views. Setters
 * and observed-value callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings
 * then takes and clears those bits under the lock and updates just the view groups whose bits are
 * set. The device's showNewFlag ObservableField and its paired device's connectState LiveData are
 * registered as local fields 0 and 1, so their changes re-run the matching parts without a new
 * setDevice call.
 */
package com.syretro.nebula.family.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.device.base.PairedDevice;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.adapter.FamilyBindAdapter;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

public final class AdapterItemEditFamilyDeviceBindingImpl extends AdapterItemEditFamilyDeviceBinding implements OnClickListener$Listener {

    /**
     * Views that mapBindings finds by id instead of by binding tag; ll_name_and_room goes into
     * slot 8 of the nine-slot bindings array, while the constructor reads slots 0 to 7.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_name_and_room, 8);
    }

    // views
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final View mboundView3;

    /**
     * Pending-work bits: 0x1 showNewFlag changed, 0x2 connectState changed, 0x4 device set, 0x8
     * click listener set, 0x20 full rebind; higher bits are only set on the local copy inside
     * executeBindings to pick a branch. Starting at -1 marks everything pending until the
     * constructor's invalidateAll narrows it to 0x20.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final RelativeLayout mboundView0;
    /**
     * Root click listener built with this binding as its listener, so clicks arrive in
     * _internalCallbackOnClick; it is created once and reused on every rebind.
     */
    @NonNull
    public final OnClickListener mCallback25;

    public AdapterItemEditFamilyDeviceBindingImpl(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }

    private AdapterItemEditFamilyDeviceBindingImpl(View root, Object[] bindings) {
        super(null, root
              , (CheckedTextView) bindings[7]
              , (ImageView) bindings[1]
              , (TextView) bindings[5]
              , (TextView) bindings[2]
              , (TextView) bindings[4]
            );
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.cbDeviceSelect.setTag(null);
        this.ivDeviceImg.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.tvDeviceConnectState.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvRoomName.setTag(null);
        // The tags cleared above were what mapBindings used to locate each view; setRootTag then
        // ties the root view back to this binding.
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags: 0x20 alone falls inside every mask that
            // executeBindings checks, so it forces a complete rebind.
            mDirtyFlags = 0x20L;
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
        if (17 == variableId) {
            setDevice((FamilyDeviceBean) variable);
        }
        else if (13 == variableId) {
            setClickListener((BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else if (12 == variableId) {
            // checked-change listener, not bound in this layout
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setDevice(@Nullable FamilyDeviceBean Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(@Nullable BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x8 matches no mask in executeBindings, so the requested rebind changes no view; the
            // new listener is read only when a click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceShowNewFlag(fieldId);
            case 1 :
                return onChangeDevicePairedDeviceConnectState(fieldId);
        }
        return false;
    }

    private boolean onChangeDeviceShowNewFlag(int fieldId) {
        // Only a whole-value notification (field id 0) marks the flag and returns true; a change
        // reported under any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDevicePairedDeviceConnectState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyDeviceBean device = mDevice;
        boolean deviceShowNewFlag = false;
        String deviceName = null;
        String deviceDeviceRoom = null;
        boolean deviceSelected = false;
        boolean hasRoom = false;
        int roomVisibility = View.VISIBLE;
        DeviceTypeIcon devicePairedDeviceIcons = null;
        int connectStateValue = 0;
        int connectStateVisibility = View.VISIBLE;
        int boundConnectStateVisibility = View.VISIBLE;

        // 0x27 covers full rebind, device, new flag and connect state; the inner masks narrow it:
        // 0x25 for the background, 0x24 for name, room, selection and icon (new device or full
        // rebind only), and 0x26 for the connect state.
        if ((dirtyFlags & 0x27L) != 0) {

            if ((dirtyFlags & 0x25L) != 0) {
                ObservableField<Boolean> showNewFlagField = null;
                if (device != null) {
                    // read Device.showNewFlag
                    showNewFlagField = device.getShowNewFlag();
                }
                // Moves the observation in local slot 0 onto the current device's field, or drops
                // it when there is none, so a later set on that field calls onFieldChange and
                // marks 0x1.
                updateRegistration(0, showNewFlagField);

                // read safeUnbox(Device.showNewFlag.get())
                deviceShowNewFlag = ViewDataBinding.safeUnbox(showNewFlagField != null ? showNewFlagField.get() : null);
                if(deviceShowNewFlag) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (device != null) {
                    // read Device.deviceName
                    deviceName = device.getDeviceName();
                    // read Device.selected
                    deviceSelected = device.isSelected();
                    // read Device.deviceRoom
                    deviceDeviceRoom = device.getDeviceRoom();
                }
                // read TextUtils.isEmpty(Device.deviceRoom)
                boolean roomEmpty = TextUtils.isEmpty(deviceDeviceRoom);
                if(roomEmpty) {
                    dirtyFlags |= 0xa00L;
                }
                else {
                    dirtyFlags |= 0x500L;
                }

                // read TextUtils.isEmpty(Device.deviceRoom) ? View.GONE : View.VISIBLE
                roomVisibility = roomEmpty ? View.GONE : View.VISIBLE;
                hasRoom = !roomEmpty;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                PairedDevice devicePairedDevice = null;
                if (device != null) {
                    // read Device.pairedDevice
                    devicePairedDevice = device.getPairedDevice();
                }
                MutableLiveData<Integer> devicePairedDeviceConnectState = null;
                if (devicePairedDevice != null) {
                    // read Device.pairedDevice.connectState
                    devicePairedDeviceConnectState = devicePairedDevice.getConnectState();
                }
                updateLiveDataRegistration(1, devicePairedDeviceConnectState);

                // read safeUnbox(Device.pairedDevice.connectState.getValue())
                connectStateValue = ViewDataBinding.safeUnbox(devicePairedDeviceConnectState != null ? devicePairedDeviceConnectState.getValue() : null);
                boolean connected = connectStateValue != 0;
                if(connected) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
                if(!connected) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
                // Once applied, exactly one of the two state texts shows: with connectState 2,
                // mboundView6 is VISIBLE and tvDeviceConnectState INVISIBLE; with 0 it is the
                // reverse. Both get the same text from setConnectStateStr.
                connectStateVisibility = connected ? View.INVISIBLE : View.VISIBLE;
                boundConnectStateVisibility = !connected ? View.INVISIBLE : View.VISIBLE;
                // Icons are read here because pairedDevice is fetched in this block, but only when
                // a new device or full rebind (0x24) is pending, since only the 0x24 view block
                // uses them.
                if ((dirtyFlags & 0x24L) != 0 && devicePairedDevice != null) {
                    // read Device.pairedDevice.icons
                    devicePairedDeviceIcons = devicePairedDevice.getIcons();
                }
            }
        }
        Drawable defaultBackground = null;
        if ((dirtyFlags & 0x1000L) != 0) {
            defaultBackground = ContextCompat.getDrawable(getRoot().getContext(), R.mipmap.family_bg_home_card);
        }
        Drawable newFlagBackground = null;
        if ((dirtyFlags & 0x2000L) != 0) {
            newFlagBackground = ContextCompat.getDrawable(getRoot().getContext(), R.mipmap.family_main_device_card_bg_new);
        }
        Drawable rootBackground = null;
        if ((dirtyFlags & 0x25L) != 0) {
            // Whenever 0x25 is pending, exactly one of 0x2000 or 0x1000 was set above, so only the
            // chosen drawable was loaded: showNewFlag true uses the new-device card, false the
            // home card.
            rootBackground = deviceShowNewFlag ? newFlagBackground : defaultBackground;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.cbDeviceSelect.setChecked(deviceSelected);
            FamilyBindAdapter.setDeviceIcon(this.ivDeviceImg, devicePairedDeviceIcons);
            this.mboundView3.setVisibility(roomVisibility);
            FamilyBindAdapter.setMaxWidth(this.tvDeviceName, hasRoom);
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceName);
            TextViewBindingAdapter.setText(this.tvRoomName, deviceDeviceRoom);
            this.tvRoomName.setVisibility(roomVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.mboundView0.setBackground(rootBackground);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The root listener is attached only on a full rebind; it need not be reset when the
            // listener changes because the callback reads mClickListener at click time.
            this.mboundView0.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            FamilyBindAdapter.setConnectStateStr(this.mboundView6, connectStateValue);
            this.mboundView6.setVisibility(boundConnectStateVisibility);
            FamilyBindAdapter.setConnectStateStr(this.tvDeviceConnectState, connectStateValue);
            this.tvDeviceConnectState.setVisibility(connectStateVisibility);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(View view, int __id) {
        BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        FamilyDeviceBean device = mDevice;

        if (clickListener != null) {
            // Both fields are read at click time, so the latest setDevice and setClickListener
            // values apply; with no listener the click is dropped, and a null device is passed on
            // unchanged.
            clickListener.onClick(view, device);
        }
    }

}
