/*
 * Binds one family-device card to a FamilyDeviceBean and routes the card's clicks back to
 * listeners. Each observable field of the bean, and the connect-state LiveData of its paired
 * device, has its own bit in mDirtyFlags. Setters and onFieldChange set bits and request a rebind.
 * executeBindings takes and clears the bits, recomputes only the values whose masks match, and
 * then writes only the views those masks cover. Clicks reach _internalCallbackOnClick through
 * callback objects made once in the constructor, which read the current device and listeners at
 * click time.
 */
package com.syretro.nebula.family.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.device.base.PairedDevice;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.generated.callback.OnLongClickListener;
import com.syretro.nebula.family.ui.adapter.FamilyBindAdapter;
import com.syretro.nebula.family.ui.fragment.FamilyDeviceAdapterRef;
import com.syretro.nebula.family.ui.fragment.FamilyDeviceSwitchClickHandler;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.transsion.baseanidialog.utils.PhoneUtils;
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;

/**
 * Bits 0 to 10 of mDirtyFlags follow the watched bean fields by local field id, bits 11 to 14
 * follow the four variables, and bit 15 means a full rebind. Every view-writing mask in
 * executeBindings includes bit 15. Higher bits are only set inside executeBindings on its own
 * copy, to record which branch of a condition was taken so later steps load or read only what that
 * branch needs.
 */
public final class AdapterItemFamilyDeviceBindingImpl extends AdapterItemFamilyDeviceBinding implements OnLongClickListener.Listener, OnClickListener$Listener {

    /**
     * Attached as the root card's long-click listener when all bindings are rebound; made once, so
     * the listener objects on the views never change.
     */
    public final OnLongClickListener mCallback23;
    /**
     * Uses callback id 3, which _internalCallbackOnClick sends to the switch click handler.
     */
    public final OnClickListener mCallback24;
    /**
     * Uses callback id 1, which _internalCallbackOnClick sends to the item click listener.
     */
    public final OnClickListener mCallback22;
    /**
     * The -1 start value is short-lived: the constructor's invalidateAll overwrites it with the
     * full-rebind bit alone. Reads and writes are synchronized on this binding, because bits can
     * be set from change callbacks while executeBindings runs.
     */
    public long mDirtyFlags = -1L;
    /**
     * Card views that get binding values but are not exposed by the parent class: the root card,
     * the connected-count row, the view hidden with the room name, the battery row and its
     * percentage text.
     */
    public final RelativeLayout mboundView0;
    public final LinearLayout mboundView16;
    public final View mboundView3;
    public final LinearLayout mboundView7;
    public final TextView mboundView9;
    /**
     * Maps view ids that carry no binding expression to their slot in the bindings array; the view
     * stored in that slot gets no field of its own here.
     */
    public static final SparseIntArray sViewsWithIds;

    public AdapterItemFamilyDeviceBindingImpl(View rootView) {
        // Looks up 20 views under the root; slot 19 is filled through sViewsWithIds, the others
        // through the tags set on the views.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 20, null, sViewsWithIds));
    }

    private AdapterItemFamilyDeviceBindingImpl(View rootView, Object[] bindings) {
        // The casts depend on the slot order that mapBindings produced; changing the views in the
        // item layout changes which slot holds which view.
        super(null, rootView, (ImageView) bindings[8], (ImageView) bindings[11], (ImageView) bindings[14], (Switch) bindings[18], (ImageView) bindings[6], (ImageView) bindings[1], (TextView) bindings[12], (TextView) bindings[15], (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[17], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[4]);
        // Tags were only used to find the views during mapBindings, so each bound view's tag is
        // cleared afterwards, leaving them free for other code.
        this.bvBattery.setTag(null);
        this.bvLeft.setTag(null);
        this.bvRight.setTag(null);
        this.deviceStateSwitch.setTag(null);
        this.ivDeviceConnecting.setTag(null);
        this.ivDeviceImg.setTag(null);
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView16 = (LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvBatteryLeft.setTag(null);
        this.tvBatteryRight.setTag(null);
        this.tvConnectedCount.setTag(null);
        this.tvDeviceConnectState.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvRoomName.setTag(null);
        // Stores this binding on the root so the root view can be mapped back to it.
        setRootTag(rootView);
        this.mCallback23 = new OnLongClickListener(this);
        this.mCallback24 = new OnClickListener(3, 0, this);
        this.mCallback22 = new OnClickListener(1, 0, this);
        // Sets only the full-rebind bit and schedules the first pass; because each mask includes
        // that bit, the first pass writes all values and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit set, even one that executeBindings would not act on, such as a listener bit,
            // counts as pending.
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing: the full-rebind bit already selects every block, so other
            // pending bits add nothing.
            this.mDirtyFlags = 32768L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only property id 0 counts as a change of the field's value; any other id is
                // ignored and returns false.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 1:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 2:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 3:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 4:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 5:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 6:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case 7:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            case 8:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            case 9:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            case 10:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Variable ids match the ones each setter passes to notifyPropertyChanged. A value of the
        // wrong type throws ClassCastException at the cast, and an unknown id returns false
        // without storing anything.
        if (17 == variableId) {
            setDevice((FamilyDeviceBean) variable);
        } else if (13 == variableId) {
            setClickListener((BaseDataBindingAdapter.OnItemClickListener) variable);
        } else if (80 == variableId) {
            setSwitchClickListener((FamilyDeviceSwitchClickHandler) variable);
        } else if (43 != variableId) {
            return false;
        } else {
            setLongClickListener((FamilyDeviceAdapterRef) variable);
        }
        return true;
    }

    @Override
    public final void setDevice(FamilyDeviceBean Device) {
        this.mDevice = Device;
        synchronized (this) {
            // Bit 11 is part of almost every mask, so a new device recomputes and rewrites every
            // view value; only the listener attachment needs the full-rebind bit.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setClickListener(BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 12 is in no mask, so the rebind writes no view; the new listener is picked up
            // because _internalCallbackOnClick reads the field at click time.
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setSwitchClickListener(FamilyDeviceSwitchClickHandler SwitchClickListener) {
        this.mSwitchClickListener = SwitchClickListener;
        synchronized (this) {
            // Like the item click listener, bit 13 affects no view and only takes effect at the
            // next switch click.
            this.mDirtyFlags |= 8192;
        }
        notifyPropertyChanged(80);
        requestRebind();
    }

    @Override
    public final void setLongClickListener(FamilyDeviceAdapterRef LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized (this) {
            // Bit 14 is in no mask, so the rebind writes no view for it.
            this.mDirtyFlags |= 16384;
        }
        notifyPropertyChanged(43);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking the bits and clearing them under the lock means a change that arrives during
            // this pass sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The device is read once, so the whole pass uses one bean even if setDevice runs at the
        // same time.
        FamilyDeviceBean familyDeviceBean = this.mDevice;
        int switchVisibility;
        String rightBatteryText;
        String leftBatteryText;
        int rightBatteryLevel;
        int leftBatteryLevel;
        boolean hasRightBattery;
        boolean hasLeftBattery;
        boolean showNewFlag;
        String deviceRoom;
        String deviceName;
        int roomVisibility;
        boolean hasRoom;
        PairedDevice pairedDevice;
        MutableLiveData connectState;
        Integer connectStateValue;
        int connectStateCode;
        boolean isConnecting;
        int connectStateColor;
        int connectingVisibility;
        int connectStateVisibility;
        DeviceTypeIcon icon;
        String batteryText;
        boolean hasBattery;
        boolean switchChecked;
        int batteryIcon;
        int rightBatteryIcon;
        String connectedCountText;
        boolean hasConnectedCount;
        int leftBatteryIcon;
        // 0x8fff covers the field bits, the device bit and the full-rebind bit; when none is set,
        // every value keeps its default and no write block below matches either.
        if ((dirtyFlags & 0x8fffL) != 0L) {
            if ((dirtyFlags & 0x8801L) != 0L) {
                ObservableField<Integer> showSwitch = familyDeviceBean != null ? familyDeviceBean.getShowSwitch() : null;
                // Registering slot 0 moves the change listener from any earlier field to this one,
                // so a new bean's field replaces the old one's.
                updateRegistration(0, showSwitch);
                // safeUnbox turns a null field, or a null value, into 0, which is then used as a
                // visibility value.
                switchVisibility = ViewDataBinding.safeUnbox(showSwitch != null ? showSwitch.get() : null);
            } else {
                // This default is never written to a view, because the block that applies it uses
                // the same mask; the same holds for every else-branch default here.
                switchVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x8886L) != 0L) {
                ObservableField<Integer> rightBatteryValue = familyDeviceBean != null ? familyDeviceBean.getRightBatteryValue() : null;
                ObservableField<Integer> leftBatteryValue = familyDeviceBean != null ? familyDeviceBean.getLeftBatteryValue() : null;
                updateRegistration(1, rightBatteryValue);
                updateRegistration(7, leftBatteryValue);
                // Both values are read if either battery bit, the connect-state bit or the device
                // bit is set, because the width adjustment and the left and right visibilities use
                // them.
                rightBatteryLevel = ViewDataBinding.safeUnbox(rightBatteryValue != null ? rightBatteryValue.get() : null);
                leftBatteryLevel = ViewDataBinding.safeUnbox(leftBatteryValue != null ? leftBatteryValue.get() : null);
                if ((dirtyFlags & 0x8806L) != 0L) {
                    hasRightBattery = rightBatteryLevel != 0;
                    // Records which result was taken, so the connection state is read further down
                    // only if some side might be shown.
                    dirtyFlags |= hasRightBattery ? 0x2000000L : 0x1000000L;
                } else {
                    hasRightBattery = false;
                }
                if ((dirtyFlags & 0x8802L) != 0L) {
                    rightBatteryText = PhoneUtils.getFormatPercentage(rightBatteryLevel);
                } else {
                    rightBatteryText = null;
                }
                if ((dirtyFlags & 0x8884L) != 0L) {
                    hasLeftBattery = leftBatteryLevel != 0;
                    dirtyFlags |= hasLeftBattery ? 0x20000L : 0x10000L;
                } else {
                    hasLeftBattery = false;
                }
                if ((dirtyFlags & 0x8880L) != 0L) {
                    leftBatteryText = PhoneUtils.getFormatPercentage(leftBatteryLevel);
                } else {
                    leftBatteryText = null;
                }
            } else {
                rightBatteryText = null;
                leftBatteryText = null;
                rightBatteryLevel = 0;
                leftBatteryLevel = 0;
                hasRightBattery = false;
                hasLeftBattery = false;
            }
            if ((dirtyFlags & 0x8808L) != 0L) {
                ObservableField<Boolean> showNewFlagField = familyDeviceBean != null ? familyDeviceBean.getShowNewFlag() : null;
                updateRegistration(3, showNewFlagField);
                showNewFlag = ViewDataBinding.safeUnbox(showNewFlagField != null ? showNewFlagField.get() : null);
                // The bit for the chosen branch means only one of the two card backgrounds is
                // loaded below.
                dirtyFlags |= showNewFlag ? 0x20000000000L : 0x10000000000L;
            } else {
                showNewFlag = false;
            }
            if ((dirtyFlags & 0x8800L) != 0L) {
                if (familyDeviceBean != null) {
                    deviceRoom = familyDeviceBean.getDeviceRoom();
                    deviceName = familyDeviceBean.getDeviceName();
                } else {
                    deviceRoom = null;
                    deviceName = null;
                }
                boolean isEmpty = TextUtils.isEmpty(deviceRoom);
                dirtyFlags |= isEmpty ? 0x2008000000L : 0x1004000000L;
                // An empty or null room gives GONE for the room views, and hasRoom false lets
                // the name take a different maximum width.
                roomVisibility = isEmpty ? View.GONE : View.VISIBLE;
                hasRoom = !isEmpty;
            } else {
                deviceRoom = null;
                deviceName = null;
                roomVisibility = View.VISIBLE;
                hasRoom = false;
            }
            if ((dirtyFlags & 0x8804L) != 0L) {
                pairedDevice = familyDeviceBean != null ? familyDeviceBean.getPairedDevice() : null;
                connectState = pairedDevice != null ? pairedDevice.getConnectState() : null;
                updateLiveDataRegistration(2, connectState);
                // With no paired device or no LiveData, the value is null and safeUnbox gives 0,
                // the same as the connecting state, so the connecting indicator shows.
                connectStateValue = connectState != null ? (Integer) connectState.getValue() : null;
                connectStateCode = ViewDataBinding.safeUnbox(connectStateValue);
                boolean connected = connectStateCode == 1;
                isConnecting = connectStateCode == 0;
                dirtyFlags |= connected ? 0x80000000L : 0x40000000L;
                dirtyFlags |= isConnecting ? 0x208000000000L : 0x104000000000L;
                if (connected) {
                    // State 1 gives one text color, and any other state the grey one.
                    connectStateColor = ViewDataBinding.getColorFromResource(this.tvDeviceConnectState, R.color.module_family_dialog_cancel);
                } else {
                    connectStateColor = ViewDataBinding.getColorFromResource(this.tvDeviceConnectState, R.color.module_family_grey_40);
                }
                // The indicator and the state text swap between VISIBLE and INVISIBLE, so
                // the text keeps its space while connecting.
                connectingVisibility = isConnecting ? View.VISIBLE : View.INVISIBLE;
                connectStateVisibility = isConnecting ? View.INVISIBLE : View.VISIBLE;
                // The icon is read only when the device or full-rebind bit is set, which is also
                // the only time it is written to the image view.
                icon = (dirtyFlags & 0x8800L) != 0L && pairedDevice != null ? pairedDevice.getIcons() : null;
            } else {
                connectState = null;
                connectStateValue = null;
                pairedDevice = null;
                icon = null;
                connectStateColor = 0;
                connectStateCode = 0;
                connectingVisibility = View.VISIBLE;
                isConnecting = false;
                connectStateVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x8814L) != 0L) {
                ObservableField<Integer> batteryValue = familyDeviceBean != null ? familyDeviceBean.getBatteryValue() : null;
                updateRegistration(4, batteryValue);
                int batteryLevel = ViewDataBinding.safeUnbox(batteryValue != null ? batteryValue.get() : null);
                if ((dirtyFlags & 0x8810L) != 0L) {
                    batteryText = PhoneUtils.getFormatPercentage(batteryLevel);
                } else {
                    batteryText = null;
                }
                // Zero, including a null field, is treated as no battery reading, and the battery
                // row is then hidden.
                hasBattery = batteryLevel != 0;
                dirtyFlags |= hasBattery ? 0x80000000000L : 0x40000000000L;
            } else {
                batteryText = null;
                hasBattery = false;
            }
            if ((dirtyFlags & 0x8820L) != 0L) {
                ObservableField<Boolean> switchState = familyDeviceBean != null ? familyDeviceBean.getSwitchState() : null;
                updateRegistration(5, switchState);
                switchChecked = ViewDataBinding.safeUnbox(switchState != null ? switchState.get() : null);
            } else {
                switchChecked = false;
            }
            if ((dirtyFlags & 0x8840L) != 0L) {
                ObservableField<Integer> batteryIconField = familyDeviceBean != null ? familyDeviceBean.getBatteryIcon() : null;
                updateRegistration(6, batteryIconField);
                batteryIcon = ViewDataBinding.safeUnbox(batteryIconField != null ? batteryIconField.get() : null);
            } else {
                batteryIcon = 0;
            }
            if ((dirtyFlags & 0x8900L) != 0L) {
                ObservableField<Integer> rightBatteryIconField = familyDeviceBean != null ? familyDeviceBean.getRightBatteryIcon() : null;
                updateRegistration(8, rightBatteryIconField);
                rightBatteryIcon = ViewDataBinding.safeUnbox(rightBatteryIconField != null ? rightBatteryIconField.get() : null);
            } else {
                rightBatteryIcon = 0;
            }
            if ((dirtyFlags & 0x8a04L) != 0L) {
                ObservableField<Integer> connectedCount = familyDeviceBean != null ? familyDeviceBean.getConnectedCount() : null;
                updateRegistration(9, connectedCount);
                int count = ViewDataBinding.safeUnbox(connectedCount != null ? connectedCount.get() : null);
                if ((dirtyFlags & 0x8a00L) != 0L) {
                    // The count is written as a plain decimal number, such as "2".
                    connectedCountText = String.valueOf(count);
                } else {
                    connectedCountText = null;
                }
                hasConnectedCount = count != 0;
                dirtyFlags |= hasConnectedCount ? 0x20000000L : 0x10000000L;
            } else {
                connectedCountText = null;
                hasConnectedCount = false;
            }
            if ((dirtyFlags & 0x8c00L) != 0L) {
                ObservableField<Integer> leftBatteryIconField = familyDeviceBean != null ? familyDeviceBean.getLeftBatteryIcon() : null;
                updateRegistration(10, leftBatteryIconField);
                leftBatteryIcon = ViewDataBinding.safeUnbox(leftBatteryIconField != null ? leftBatteryIconField.get() : null);
            } else {
                leftBatteryIcon = 0;
            }
        } else {
            icon = null;
            connectedCountText = null;
            rightBatteryText = null;
            connectState = null;
            connectStateValue = null;
            leftBatteryText = null;
            batteryText = null;
            pairedDevice = null;
            deviceRoom = null;
            deviceName = null;
            leftBatteryIcon = 0;
            hasConnectedCount = false;
            batteryIcon = 0;
            switchChecked = false;
            rightBatteryIcon = 0;
            roomVisibility = View.VISIBLE;
            switchVisibility = View.VISIBLE;
            connectStateColor = 0;
            connectStateVisibility = View.VISIBLE;
            isConnecting = false;
            connectingVisibility = View.VISIBLE;
            connectStateCode = 0;
            showNewFlag = false;
            hasRightBattery = false;
            leftBatteryLevel = 0;
            hasLeftBattery = false;
            hasBattery = false;
            rightBatteryLevel = 0;
            hasRoom = false;
        }
        Drawable commonBackground;
        // Set only when showNewFlag was false, so the common background is loaded only for cards
        // that will use it.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            commonBackground = ContextCompat.getDrawable(this.getRoot().getContext(), R.mipmap.family_main_device_card_bg_common);
        } else {
            commonBackground = null;
        }
        // Battery and connected-count views are only shown while the device is connected
        boolean connected;
        // 0x80022020000 joins the "has value" bits for the battery, connected count, right and
        // left sides. If all of these are zero, every visibility that needs a connection is false
        // anyway, so state 1 is not checked and connected stays false.
        if ((dirtyFlags & 0x80022020000L) != 0L) {
            if (familyDeviceBean != null) {
                // These lines reuse the paired device and LiveData from the connect-state block
                // when it ran, and fetch them again otherwise; registering slot 2 again keeps that
                // block's observer.
                pairedDevice = familyDeviceBean.getPairedDevice();
            }
            if (pairedDevice != null) {
                connectState = pairedDevice.getConnectState();
            }
            updateLiveDataRegistration(2, connectState);
            if (connectState != null) {
                connectStateValue = (Integer) connectState.getValue();
            }
            connectStateCode = ViewDataBinding.safeUnbox(connectStateValue);
            connected = connectStateCode == 1;
        } else {
            connected = false;
        }
        Drawable newBackground;
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            newBackground = ContextCompat.getDrawable(this.getRoot().getContext(), R.mipmap.family_main_device_card_bg_new);
        } else {
            newBackground = null;
        }
        int leftBatteryVisibility;
        if ((dirtyFlags & 0x8884L) != 0L) {
            // A side shows only with a non-zero level and state 1, otherwise GONE.
            boolean showLeft = hasLeftBattery && connected;
            // For example, a left level of 55 with state 1 gives VISIBLE; the same level with
            // state 2, or a level of 0 with state 1, gives GONE.
            dirtyFlags |= showLeft ? 0x800000000L : 0x400000000L;
            leftBatteryVisibility = showLeft ? View.VISIBLE : View.GONE;
        } else {
            leftBatteryVisibility = View.VISIBLE;
        }
        int rightBatteryVisibility;
        if ((dirtyFlags & 0x8806L) != 0L) {
            boolean showRight = hasRightBattery && connected;
            dirtyFlags |= showRight ? 0x200000000L : 0x100000000L;
            rightBatteryVisibility = showRight ? View.VISIBLE : View.GONE;
        } else {
            rightBatteryVisibility = View.VISIBLE;
        }
        boolean showConnectedCount;
        if ((dirtyFlags & 0x8a04L) != 0L) {
            showConnectedCount = hasConnectedCount && connected;
            dirtyFlags |= showConnectedCount ? 0x80000L : 0x40000L;
        } else {
            showConnectedCount = false;
        }
        // A card whose new flag is true gets the new-card background, and otherwise the common
        // one.
        Drawable cardBackground = (dirtyFlags & 0x8808L) != 0L ? (showNewFlag ? newBackground : commonBackground) : null;
        int batteryVisibility;
        if ((dirtyFlags & 0x8814L) != 0L) {
            boolean showBattery = hasBattery && connected;
            dirtyFlags |= showBattery ? 0x800000L : 0x400000L;
            batteryVisibility = showBattery ? View.VISIBLE : View.GONE;
        } else {
            batteryVisibility = View.VISIBLE;
        }
        // Without a connected count, the count row still shows for connect state 3
        boolean connectStateIsThree;
        // Set only when the count row was not already shown, so state 3 is read only when it can
        // change the outcome.
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (familyDeviceBean != null) {
                pairedDevice = familyDeviceBean.getPairedDevice();
            }
            if (pairedDevice != null) {
                connectState = pairedDevice.getConnectState();
            }
            updateLiveDataRegistration(2, connectState);
            // If the LiveData is missing, the value left over from earlier is used, and a null
            // value gives 0.
            connectStateCode = ViewDataBinding.safeUnbox(connectState != null ? (Integer) connectState.getValue() : connectStateValue);
            connectStateIsThree = connectStateCode == 3;
        } else {
            connectStateIsThree = false;
        }
        int connectedCountVisibility;
        if ((dirtyFlags & 0x8a04L) != 0L) {
            // The flag is reused as "show the count row": for example, count 2 with state 1 shows
            // it, count 0 with state 3 shows it, and count 2 with state 0 hides it.
            if (showConnectedCount) {
                connectStateIsThree = true;
            }
            dirtyFlags |= connectStateIsThree ? 0x200000L : 0x100000L;
            connectedCountVisibility = connectStateIsThree ? View.VISIBLE : View.GONE;
        } else {
            connectedCountVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x8840L) != 0L) {
            // The icon values are drawable resource ids taken from the bean, and 0 when the field
            // is null.
            ViewAdapter.setImageResource(this.bvBattery, batteryIcon);
        }
        if ((dirtyFlags & 0x8c00L) != 0L) {
            ViewAdapter.setImageResource(this.bvLeft, leftBatteryIcon);
        }
        if ((dirtyFlags & 0x8884L) != 0L) {
            this.bvLeft.setVisibility(leftBatteryVisibility);
            this.ivLeft.setVisibility(leftBatteryVisibility);
            this.tvBatteryLeft.setVisibility(leftBatteryVisibility);
        }
        if ((dirtyFlags & 0x8900L) != 0L) {
            ViewAdapter.setImageResource(this.bvRight, rightBatteryIcon);
        }
        if ((dirtyFlags & 0x8806L) != 0L) {
            this.bvRight.setVisibility(rightBatteryVisibility);
            this.ivRight.setVisibility(rightBatteryVisibility);
            this.tvBatteryRight.setVisibility(rightBatteryVisibility);
        }
        if ((dirtyFlags & 0x8820L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.deviceStateSwitch, switchChecked);
        }
        // The listeners are attached only on a full rebind, because the callback objects never
        // change and read the current device and handlers at click time.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.deviceStateSwitch.setOnClickListener(this.mCallback24);
            this.mboundView0.setOnClickListener(this.mCallback22);
            this.mboundView0.setOnLongClickListener(this.mCallback23);
        }
        if ((dirtyFlags & 0x8801L) != 0L) {
            this.deviceStateSwitch.setVisibility(switchVisibility);
        }
        if ((dirtyFlags & 0x8804L) != 0L) {
            // Both the indicator and the state text change only when the connect state, the device
            // or the full-rebind bit is set.
            ViewAdapter.connectState(this.ivDeviceConnecting, isConnecting);
            this.ivDeviceConnecting.setVisibility(connectingVisibility);
            // The raw state code is passed on, and FamilyBindAdapter chooses the text from it.
            FamilyBindAdapter.setConnectStateStr(this.tvDeviceConnectState, connectStateCode);
            this.tvDeviceConnectState.setTextColor(connectStateColor);
            this.tvDeviceConnectState.setVisibility(connectStateVisibility);
        }
        if ((dirtyFlags & 0x8800L) != 0L) {
            FamilyBindAdapter.setDeviceIcon(this.ivDeviceImg, icon);
            this.mboundView3.setVisibility(roomVisibility);
            // With no room name, hasRoom is false, and FamilyBindAdapter sets the name's maximum
            // width based on that.
            FamilyBindAdapter.setMaxWidth(this.tvDeviceName, hasRoom);
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceName);
            TextViewBindingAdapter.setText(this.tvRoomName, deviceRoom);
            this.tvRoomName.setVisibility(roomVisibility);
        }
        if ((dirtyFlags & 0x8808L) != 0L) {
            this.mboundView0.setBackground(cardBackground);
        }
        if ((dirtyFlags & 0x8a04L) != 0L) {
            this.mboundView16.setVisibility(connectedCountVisibility);
        }
        if ((dirtyFlags & 0x8814L) != 0L) {
            this.mboundView7.setVisibility(batteryVisibility);
        }
        if ((dirtyFlags & 0x8810L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView9, batteryText);
        }
        if ((dirtyFlags & 0x8880L) != 0L) {
            TextViewBindingAdapter.setText(this.tvBatteryLeft, leftBatteryText);
        }
        // Both labels get both levels, so a change to either side updates both widths; the mask
        // covers the left and right value bits for that reason.
        if ((dirtyFlags & 0x8882L) != 0L) {
            ViewAdapter.setBatteryViewWidth(this.tvBatteryLeft, leftBatteryLevel, rightBatteryLevel);
            ViewAdapter.setBatteryViewWidth(this.tvBatteryRight, leftBatteryLevel, rightBatteryLevel);
        }
        if ((dirtyFlags & 0x8802L) != 0L) {
            TextViewBindingAdapter.setText(this.tvBatteryRight, rightBatteryText);
        }
        if ((dirtyFlags & 0x8a00L) != 0L) {
            TextViewBindingAdapter.setText(this.tvConnectedCount, connectedCountText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // Id 1 comes from the root card's click callback and id 3 from the switch's callback; any
        // other id does nothing.
        if (i == 1) {
            BaseDataBindingAdapter.OnItemClickListener onItemClickListener = this.mClickListener;
            FamilyDeviceBean familyDeviceBean = this.mDevice;
            // A missing listener makes the click do nothing. The device passed on may be null if
            // no device was ever set.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, familyDeviceBean);
            }
        } else if (i == 3) {
            FamilyDeviceSwitchClickHandler switchClickListener = this.mSwitchClickListener;
            FamilyDeviceBean familyDeviceBean2 = this.mDevice;
            if (switchClickListener != null) {
                switchClickListener.switchClick(view, familyDeviceBean2);
            }
        }
    }

    static {
        // Only ll_name_and_room needs an entry: it has an id and no binding expression, and it
        // goes into slot 19, the last of the 20 slots.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_name_and_room, 19);
    }
}
