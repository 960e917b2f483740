/*
 * Binds the room or family selection layout to a click proxy and an intent type. setVariable marks
 * bit 1 for the proxy and bit 4 for the intent type, and invalidateAll sets bit 8 for the one-time
 * wiring. executeBindings sets the head title whenever bit 4 or bit 8 is set. Bit 8 alone wires
 * the head view's left and right clicks and the list's overscroll. Taps return through
 * _internalCallbackOnClick, which reads the proxy when the tap happens.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;


public final class FamilyDeviceSelectRoomBindingImpl extends FamilyDeviceSelectRoomBinding implements OnClickListener$Listener {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    public final OnClickListener mCallback37;

    public final OnClickListener mCallback38;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only status_bar lacks a binding tag, so it alone gets slot 3.
        sparseIntArray.put(R.id.status_bar, 3);
    }

    public FamilyDeviceSelectRoomBindingImpl(View view) {
        // Four slots are used: 0 is the root, 1 the head view, 2 the list, and 3 the status bar.
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private FamilyDeviceSelectRoomBindingImpl(View view, Object[] objArr) {
        // An observed-field count of 0 means onFieldChange is never used.
        super((Object) null, view, 0, (IOTHeadView) objArr[1], (RecyclerView) objArr[2], (StatusBarView) objArr[3]);
        this.mDirtyFlags = -1;
        ((IOTHeadView) this.headView).setTag((Object) null);
        ((LinearLayout) objArr[0]).setTag((Object) null);
        this.rvRoomList.setTag((Object) null);
        setRootTag(view);
        // Id 2 is tied to the head view's right action and id 1 to its left action.
        this.mCallback38 = new OnClickListener(2, 0, this);
        this.mCallback37 = new OnClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // Id 1 calls headViewLeftClick, id 2 calls headViewRightClick, and any other id is
        // ignored; a null proxy drops the tap.
        if (i != 1) {
            if (i == 2) {
                ClickProxy clickProxy = (ClickProxy) this.mClickProxy;
                if (clickProxy != null) {
                    clickProxy.headViewRightClick();
                }
            }
        } else {
            ClickProxy clickProxy2 = (ClickProxy) this.mClickProxy;
            if (clickProxy2 != null) {
                clickProxy2.headViewLeftClick();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long j2;
        String str;
        synchronized (this) {
            j2 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Integer num = (Integer) this.mIntentType;
        // The mask 12 is 8 + 4: a full refresh or a new intent type.
        if ((12 & j2) != 0) {
            // Intent type 3 selects a family, any other type selects a room
            boolean z = true;
            // A null intent type unboxes to 0, so the title falls back to the device-location
            // string.
            if (ViewDataBinding.safeUnbox(num) != 3) {
                z = false;
            }
            if ((j2 & 12) != 0) {
                // These bits are set only in the local copy: 32 for the family case and 16 for the
                // room case.
                j2 |= z ? 32 : 16;
            }
            str = z ? ((IOTHeadView) this.headView).getResources().getString(R.string.module_family_belong_family).replace(':', ' ') : ((IOTHeadView) this.headView).getResources().getString(R.string.module_family_device_location).replace(':', ' ');
        } else {
            str = null;
        }
        if ((12 & j2) != 0) {
            ((IOTHeadView) this.headView).setTitle(str);
        }
        if ((8 & j2) != 0) {
            ((IOTHeadView) this.headView).setOnLeftClick(this.mCallback37);
            ((IOTHeadView) this.headView).setOnRightClick(this.mCallback38);
            // Overscroll on the room list is turned on together with the click wiring, once per
            // full refresh.
            ViewAdapter.setUpOverScroll((RecyclerView) this.rvRoomList, true);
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
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Id 14 sets bit 1, which executeBindings does not test, because the handlers read the
        // proxy directly. Id 93 stores the view model without a rebind. Id 35 sets bit 4 so the
        // title is recomputed. Any other id returns false.
        if (14 == i) {
            this.mClickProxy = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (93 == i) {
            this.mViewModel = (RoomViewModel) obj;
        } else if (35 != i) {
            return false;
        } else {
            this.mIntentType = (Integer) obj;
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            notifyPropertyChanged(35);
            requestRebind();
        }
        return true;
    }
}
