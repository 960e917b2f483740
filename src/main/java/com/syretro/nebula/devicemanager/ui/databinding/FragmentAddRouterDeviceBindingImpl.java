/*
 * Binds a router-pairing screen to an AddRouterDeviceViewModel and a ClickProxy. The showPassword
 * LiveData picks the eye icon, mHasInputText toggles the clear icon, and the connectState
 * ObservableInt chooses which panels show and what the top button says. setVariable and the three
 * field-change handlers only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock, re-reads and re-registers only the sources
 * whose bit (or a parent bit) is set, then writes the views. The constructor must end with
 * invalidateAll so that the first pass writes everything.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import androidx.core.content.ContextCompat;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.AddRouterDeviceViewModel;
import com.syretro.nebula.devices.tws.databinding.TwsFragmentLongPressBinding;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class FragmentAddRouterDeviceBindingImpl extends TwsFragmentLongPressBinding {

    /**
     * Slot numbers 9 to 16 are for views found by id rather than by binding tag. mapBindings
     * places each such view at that index of the 17-slot array, so the constructor can hand it to
     * the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 9);
        sViewsWithIds.put(R.id.icIcon, 10);
        sViewsWithIds.put(R.id.tvText, 11);
        sViewsWithIds.put(R.id.etPassword, 12);
        sViewsWithIds.put(R.id.view, 13);
        sViewsWithIds.put(R.id.tvPwdErrorTip, 14);
        sViewsWithIds.put(R.id.ivFailed, 15);
        sViewsWithIds.put(R.id.tvFailed, 16);
    }

    /**
     * Bits are 0x1 showPassword, 0x2 mHasInputText, 0x4 connectState, 0x8 the ClickProxy variable,
     * 0x10 the view model variable and 0x20 full rebind. The -1 start value is replaced by 0x20
     * when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    /**
     * Tagged views that have no field in the superclass are kept here so executeBindings can set
     * their visibility from the connect state.
     */
    public final ConstraintLayout mboundView2;
    public final TextView mboundView3;
    public final ConstraintLayout mboundView4;
    public final ConstraintLayout mboundView7;

    public FragmentAddRouterDeviceBindingImpl(View view) {
        // 17 is the slot count: indices 0 to 8 hold tagged views and 9 to 16 hold the ids listed
        // in sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 17, null, sViewsWithIds));
    }

    private FragmentAddRouterDeviceBindingImpl(View root, Object[] bindings) {
        // Each slot is fed to the superclass field in its constructor order, so a slot number here
        // must match the layout's slot for that view.
        super(null, root
            , (TwoButtonView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (EditText) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[5]
            , (LottieAnimationView) bindings[15]
            , (ImageView) bindings[6]
            , (Toolbar) bindings[1]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (View) bindings[13]
            );
        ((TwoButtonView) this.headView).setTag(null);
        ((ConstraintLayout) this.tvNoiceCloseTitle).setTag(null);
        // The tags only served to locate these views for mapBindings, so they are reset to null
        // once the views are captured.
        this.ivNoiceCloseRight.setTag(null);
        ((ImageView) this.ivNoiceReductRight).setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        ((Toolbar) this.mClickProxy).setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; without it, no view would be written until a variable or
        // an observed field changed.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x20 alone is enough: every block in
                // executeBindings tests a mask that includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction, or from any change, until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Id 14 carries the ClickProxy and sets only bit 0x8, so the next pass reruns just the
        // toolbar navigation block (mask 0x28). Any id other than 14 or 93 returns false, telling
        // the caller this layout does not use it.
        if (14 == variableId) {
            this.mTwsViewModel = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            // A new view model sets 0x10, which all three source masks include, so every LiveData
            // and the ObservableInt are re-read and re-registered against the new instance.
            this.mTwsSupportSppViewModel = (AddRouterDeviceViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot used in executeBindings: 0 is showPassword, 1 is
        // mHasInputText and 2 is connectState. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTwsSupportSppViewModelShowPassword((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeTwsSupportSppViewModelMHasInputText((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeTwsSupportSppViewModelConnectState((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelShowPassword(MutableLiveData TwsSupportSppViewModelShowPassword, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the slot dirty. Returning true tells
        // the caller to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelMHasInputText(MutableLiveData TwsSupportSppViewModelMHasInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelConnectState(ObservableInt TwsSupportSppViewModelConnectState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String topBtnText = null;
        Drawable passwordIcon = null;
        boolean connectFailed = false;
        boolean notConnectFailed = false;
        boolean connecting = false;
        boolean notConnecting = false;
        boolean hasInputText = false;
        ClickProxy clickProxy = (ClickProxy) mTwsViewModel;
        AddRouterDeviceViewModel twsSupportSppViewModel = (AddRouterDeviceViewModel) mTwsSupportSppViewModel;

        // The 0x31 mask covers showPassword, the view model and full rebind.
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData twsSupportSppViewModelShowPassword = null;
            if (twsSupportSppViewModel != null) {
                twsSupportSppViewModelShowPassword = twsSupportSppViewModel.showPassword;
            }
            // Re-registering slot 0 on each pass moves the observer to the current LiveData, or
            // drops it when the view model is null.
            updateLiveDataRegistration(0, twsSupportSppViewModelShowPassword);

            // safeUnbox turns a null LiveData or a null value into false, so with no view model
            // the icon is icon_password_show.
            boolean showPassword = ViewDataBinding.safeUnbox(twsSupportSppViewModelShowPassword != null
                    ? (Boolean) twsSupportSppViewModelShowPassword.getValue() : null);
            if (showPassword) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }

            // true selects icon_password_hint and false selects icon_password_show. The drawable
            // is resolved with the ImageView's context here and applied in the 0x31 block below.
            passwordIcon = ContextCompat.getDrawable(((ImageView) this.ivNoiceReductRight).getContext(),
                    showPassword ? R.drawable.icon_password_hint : R.drawable.icon_password_show);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData twsSupportSppViewModelMHasInputText = null;
            if (twsSupportSppViewModel != null) {
                twsSupportSppViewModelMHasInputText = twsSupportSppViewModel.mHasInputText;
            }
            updateLiveDataRegistration(1, twsSupportSppViewModelMHasInputText);

            hasInputText = ViewDataBinding.safeUnbox(twsSupportSppViewModelMHasInputText != null
                    ? (Boolean) twsSupportSppViewModelMHasInputText.getValue() : null);
        }
        // Four flags are derived from one int. Example: when the state equals the
        // DEVICE_CONNECTING ordinal, connecting and notConnectFailed are true (enum ordinals are
        // distinct), while notConnecting and connectFailed are false.
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableInt twsSupportSppViewModelConnectState = null;
            if (twsSupportSppViewModel != null) {
                twsSupportSppViewModelConnectState = twsSupportSppViewModel.connectState;
            }
            updateRegistration(2, twsSupportSppViewModelConnectState);

            // The value stays 0 when the view model or the field is null, and 0 is then compared
            // against the ordinals like any other state.
            int twsSupportSppViewModelConnectStateInt = 0;
            if (twsSupportSppViewModelConnectState != null) {
                twsSupportSppViewModelConnectStateInt = twsSupportSppViewModelConnectState.get();
            }

            int failedOrdinal = AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_FAILED.ordinal();
            int connectingOrdinal = AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECTING.ordinal();
            connectFailed = twsSupportSppViewModelConnectStateInt == failedOrdinal;
            notConnecting = twsSupportSppViewModelConnectStateInt != connectingOrdinal;
            connecting = twsSupportSppViewModelConnectStateInt == connectingOrdinal;
            notConnectFailed = twsSupportSppViewModelConnectStateInt != failedOrdinal;

            // state 2 turns the top button into a retry button
            boolean showRetry = twsSupportSppViewModelConnectStateInt == 2;
            if (showRetry) {
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x100L;
            }

            // The text is resolved whenever 0x34 is set, even when headView is then given false
            // for visibility.
            topBtnText = ((TwoButtonView) this.headView).getResources().getString(showRetry
                    ? R.string.module_device_watch_retry
                    : R.string.module_device_wifi_router_add_device_connection_binding);
        }
        // With the connecting example above, headView and mboundView4 receive false, while
        // mboundView3 and mboundView2 receive true and mboundView7 false. On the failed ordinal,
        // mboundView7 receives true and mboundView2 false.
        if ((dirtyFlags & 0x34L) != 0) {
            ViewAdapter.setVisibility((TwoButtonView) this.headView, notConnecting);
            ((TwoButtonView) this.headView).setTopText(topBtnText);
            ViewAdapter.setVisibility(this.mboundView2, notConnectFailed);
            ViewAdapter.setVisibility(this.mboundView3, connecting);
            ViewAdapter.setVisibility(this.mboundView4, notConnecting);
            ViewAdapter.setVisibility(this.mboundView7, connectFailed);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // ivNoiceCloseRight follows mHasInputText, which is false when the LiveData or its
            // value is null.
            ViewAdapter.setVisibility(this.ivNoiceCloseRight, hasInputText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ((ImageView) this.ivNoiceReductRight).setImageDrawable(passwordIcon);
        }
        // The navigation click is rerun only for a new ClickProxy or a full rebind. A null
        // ClickProxy is passed to the adapter as it is.
        if ((dirtyFlags & 0x28L) != 0) {
            DeviceMangerBindAdapter.setNavigationClick((Toolbar) this.mClickProxy, clickProxy);
        }
    }
}
