/*
 * Binds the add-device screen layout to a click handler object. The constructor collects the
 * layout's views, clears their binding tags, creates four callbacks with ids 1 to 4, and calls
 * invalidateAll so that the first executeBindings pass wires them. executeBindings acts only on
 * dirty bit 4, which only invalidateAll sets, so listeners and label texts are set once. Taps come
 * back through _internalCallbackOnClick and _internalCallbackInvoke. Both read mLoginViewModel at
 * tap time, so a proxy supplied later through setVariable takes effect without rewiring.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.Function0;
import com.syretro.nebula.family.generated.callback.Function0$Listener;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FamilyAddDeviceBindingImpl extends MineFragmentBinding implements OnClickListener$Listener, Function0$Listener {

    /**
     * Maps layout ids of views that carry no binding tag to slots in the mapBindings array:
     * status_bar goes to slot 5 and iv_device to slot 6.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 4 means the one-time wiring is pending, and bit 2 is set when the click proxy changes.
     * Every read and write of this field happens under synchronized(this).
     */
    public long mDirtyFlags;

    /**
     * mCallback28, mCallback29 and mCallback30 carry ids 1, 2 and 3, which
     * _internalCallbackOnClick switches on.
     */
    public final OnClickListener mCallback28;

    public final OnClickListener mCallback29;

    public final OnClickListener mCallback30;

    /**
     * Carries id 4 and calls back into _internalCallbackInvoke when the two-button view's top
     * button fires.
     */
    public final Function0 mCallback31;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.status_bar, 5);
        sparseIntArray.put(R.id.iv_device, 6);
    }

    public FamilyAddDeviceBindingImpl(View view) {
        // Seven slots are needed: slot 0 is the root RelativeLayout, slots 1 to 4 are the tagged
        // views, and slots 5 and 6 come from sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }

    private FamilyAddDeviceBindingImpl(View view, Object[] objArr) {
        // The parent's fields receive the views in constructor order, so itemViewAbout holds the
        // head view, itemViewMessage and ivUserInfoArrow hold the two items, and tvUserName holds
        // the two-button view; later code casts them back to those types.
        super(null, view, (IOTHeadView) objArr[1], (ItemView) objArr[2], (ItemView) objArr[3], (ImageView) objArr[6], (StatusBarView) objArr[5], (TwoButtonView) objArr[4]);
        // -1 marks every bit dirty until invalidateAll narrows the flags to 4.
        this.mDirtyFlags = -1L;
        ((IOTHeadView) this.itemViewAbout).setTag((Object) null);
        ((ItemView) this.itemViewMessage).setTag((Object) null);
        ((ItemView) this.ivUserInfoArrow).setTag((Object) null);
        ((RelativeLayout) objArr[0]).setTag((Object) null);
        ((TwoButtonView) this.tvUserName).setTag((Object) null);
        setRootTag(view);
        this.mCallback28 = new OnClickListener(1, 0, this);
        this.mCallback29 = new OnClickListener(2, 0, this);
        this.mCallback30 = new OnClickListener(3, 0, this);
        this.mCallback31 = new Function0(this, 4);
        // Sets the flags to 4 and requests a rebind, which is the only route into the wiring block
        // of executeBindings.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackInvoke() {
        // A null proxy means the tap does nothing.
        ClickProxy clickProxy = (ClickProxy) this.mLoginViewModel;
        if (clickProxy != null) {
            clickProxy.onAddBtnClick();
        }
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // Id 1 (head left) goes to headViewLeftClick, id 2 (device name item) goes to nextStep,
        // and id 3 (family item) goes to onNavigationClick; any other id is ignored.
        if (i == 1) {
            ClickProxy clickProxy = (ClickProxy) this.mLoginViewModel;
            if (clickProxy != null) {
                clickProxy.headViewLeftClick();
            }
        } else if (i != 2) {
            if (i == 3) {
                ClickProxy clickProxy2 = (ClickProxy) this.mLoginViewModel;
                if (clickProxy2 != null) {
                    clickProxy2.onNavigationClick();
                }
            }
        } else {
            ClickProxy clickProxy3 = (ClickProxy) this.mLoginViewModel;
            if (clickProxy3 != null) {
                clickProxy3.nextStep();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        // The flags are copied and cleared under the lock, so a change made while binding runs
        // stays marked for the next pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((j & 4) != 0) {
            ((IOTHeadView) this.itemViewAbout).setOnLeftClick(this.mCallback28);
            // Colons in the label are replaced with spaces, so a string such as "Name:" displays
            // as "Name ".
            ItemView.setLeftText((ItemView) this.itemViewMessage, ((ItemView) this.itemViewMessage).getResources().getString(R.string.module_family_device_name).replace(':', ' '));
            ((ItemView) this.itemViewMessage).setOnClickListener(this.mCallback29);
            ItemView.setLeftText((ItemView) this.ivUserInfoArrow, ((ItemView) this.ivUserInfoArrow).getResources().getString(R.string.module_family_belong_family).replace(':', ' '));
            ((ItemView) this.ivUserInfoArrow).setOnClickListener(this.mCallback30);
            TwoButtonView.setOnTopClickListener((TwoButtonView) this.tvUserName, this.mCallback31);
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
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is registered for observation, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Id 76 stores the room view model without marking anything dirty. Id 14 stores the click
        // proxy and sets bit 2, which executeBindings does not test; the handlers read the field
        // directly when a tap arrives. Any other id returns false.
        if (76 == i) {
            this.viewHeadBg = (RoomViewModel) obj;
        } else if (14 != i) {
            return false;
        } else {
            this.mLoginViewModel = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        return true;
    }
}
