/*
 * Binds the device-detail layout to three variables: a click proxy, a room view model and an
 * upgrade view model. setVariable and onFieldChange set bits in mDirtyFlags, and executeBindings
 * clears them and updates only the views whose bit masks match. Bits 1, 2 and 4 come from observed
 * local fields 0, 1 and 2. Bits 8, 16 and 32 come from setting the three variables. Bit 64 is the
 * full refresh set by invalidateAll. A pass re-subscribes to the observed LiveData and
 * ObservableField, so later value changes flow back through onFieldChange.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.family.utils.FamilyUserHelper;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FamilyDeviceDetailBindingImpl extends FamilyDeviceDetailBinding implements OnClickListener$Listener {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public final OnClickListener mCallback27;

    /**
     * Slot 6 holds the new-firmware marker image, whose visibility follows the upgrade view
     * model's hasNewOta value.
     */
    public final ImageView mboundView6;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.status_bar, 7);
        sparseIntArray.put(R.id.rlItem, 8);
        sparseIntArray.put(R.id.tv_firmware_left_text, 9);
        sparseIntArray.put(R.id.tvRightText, 10);
        sparseIntArray.put(R.id.iv_firmware_right, 11);
        sparseIntArray.put(R.id.tbv_view, 12);
    }

    public FamilyDeviceDetailBindingImpl(View view) {
        // Thirteen slots are needed: slots 0 to 6 come from binding tags, and slots 7 to 12 come
        // from the ids listed in sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 13, null, sViewsWithIds));
    }

    private FamilyDeviceDetailBindingImpl(View view, Object[] objArr) {
        // Slot 1 is the head view, slot 5 is the MAC item, slots 2, 3 and 4 are the name, rid and
        // room items, and slot 8 is the row container.
        super((Object) null, view, (IOTHeadView) objArr[1], (ItemView) objArr[5], (ItemView) objArr[2], (ItemView) objArr[3], (ItemView) objArr[4], (RelativeLayout) objArr[8]);
        this.mDirtyFlags = -1;
        this.headView.setTag((Object) null);
        this.itemViewMac.setTag((Object) null);
        this.itemViewName.setTag((Object) null);
        this.itemViewRid.setTag((Object) null);
        this.itemViewRoom.setTag((Object) null);
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        ImageView imageView = (ImageView) objArr[6];
        this.mboundView6 = imageView;
        imageView.setTag((Object) null);
        setRootTag(view);
        // This is the only callback, so _internalCallbackOnClick ignores the id it receives.
        this.mCallback27 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // The proxy is read at tap time; if it is null the tap is dropped.
        ClickProxy clickProxy = (ClickProxy) this.mClickProxy;
        if (clickProxy != null) {
            clickProxy.headViewLeftClick();
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        int i;
        boolean z;
        String str;
        // The flags are swapped out under the lock, so changes that arrive during the pass are
        // kept for the next one.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RoomViewModel roomViewModel = (RoomViewModel) this.mRoomViewModel;
        DeviceUpgradeViewModel deviceUpgradeViewModel = (DeviceUpgradeViewModel) this.mRouterViewModel;
        // The mask 73 is 64 + 8 + 1: a full refresh, a new room view model, or a change in the
        // selected-room LiveData.
        if ((73 & j) != 0) {
            MutableLiveData mutableLiveData = roomViewModel != null ? roomViewModel.getMUserSelectRoomBean() : null;
            // Subscribes local field 0 to the room LiveData, so later values reach onFieldChange
            // with i == 0 and set bit 1.
            updateLiveDataRegistration(0, mutableLiveData);
            RoomBean roomBean = mutableLiveData != null ? (RoomBean) mutableLiveData.getValue() : null;
            // Any missing link (no model, no value, or no bean) passes null to getRoomNameByFlag.
            str = FamilyUserHelper.getRoomNameByFlag(roomBean != null ? roomBean.getRoomName() : null);
        } else {
            str = null;
        }
        // The mask 86 is 64 + 16 + 4 + 2. Inside it, mask 82 covers the name-enable LiveData and
        // mask 84 covers the OTA field.
        if ((86 & j) != 0) {
            if ((82 & j) != 0) {
                MutableLiveData mutableLiveData2 = deviceUpgradeViewModel != null ? deviceUpgradeViewModel.getMItemNameEnable() : null;
                updateLiveDataRegistration(1, mutableLiveData2);
                // safeUnbox turns a null Boolean into false, so the name item is disabled until a
                // value exists.
                z = ViewDataBinding.safeUnbox(mutableLiveData2 != null ? (Boolean) mutableLiveData2.getValue() : null);
            } else {
                z = false;
            }
            long j2 = j & 84;
            if (j2 != 0) {
                ObservableField observableField = deviceUpgradeViewModel != null ? deviceUpgradeViewModel.getHasNewOta() : null;
                updateRegistration(2, observableField);
                boolean hasNewOta = ViewDataBinding.safeUnbox(observableField != null ? (Boolean) observableField.get() : null);
                if (j2 != 0) {
                    // These bits are set only in the local copy: 256 when an update exists and 128
                    // when it does not.
                    j |= hasNewOta ? 256 : 128;
                }
                // The new-firmware marker is shown only when an OTA update is available
                i = hasNewOta ? View.VISIBLE : View.GONE;
            } else {
                i = View.VISIBLE;
            }
        } else {
            i = View.VISIBLE;
            z = false;
        }
        // Bit 64 comes only from invalidateAll or the initial -1, so this static wiring and the
        // label text run once per full refresh.
        if ((64 & j) != 0) {
            this.headView.setOnLeftClick(this.mCallback27);
            ItemView.setRightImgRes((ItemView) this.itemViewMac, null);
            ItemView.setLeftText((ItemView) this.itemViewRid, this.itemViewRid.getResources().getString(R.string.module_family_rid));
            ItemView.setRightImgRes((ItemView) this.itemViewRid, null);
            ItemView.setLeftText((ItemView) this.itemViewRoom, this.itemViewRoom.getResources().getString(R.string.module_family_device_location).replace(':', ' '));
        }
        if ((j & 82) != 0) {
            ItemView.setItemEnable((ItemView) this.itemViewName, z);
        }
        if ((73 & j) != 0) {
            ItemView.setRightText((ItemView) this.itemViewRoom, str);
        }
        if ((j & 84) != 0) {
            this.mboundView6.setVisibility(i);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 maps to bit 1, field 1 to bit 2, and field 2 to bit 4. Only field id 0 (a
        // whole-value change) marks the binding dirty and returns true; any other id returns
        // false.
        boolean z = false;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return false;
                }
                ObservableField observableField = (ObservableField) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        z = true;
                    }
                }
                return z;
            }
            MutableLiveData mutableLiveData = (MutableLiveData) obj;
            if (i2 == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    z = true;
                }
            }
            return z;
        }
        MutableLiveData mutableLiveData2 = (MutableLiveData) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Id 76 sets bit 8, id 77 sets bit 16, and id 14 sets bit 32; each also notifies and
        // requests a rebind. Any other id returns false.
        if (76 == i) {
            this.mRoomViewModel = (RoomViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            notifyPropertyChanged(76);
            requestRebind();
        } else if (77 == i) {
            this.mRouterViewModel = (DeviceUpgradeViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            notifyPropertyChanged(77);
            requestRebind();
        } else if (14 != i) {
            return false;
        } else {
            this.mClickProxy = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        return true;
    }
}
