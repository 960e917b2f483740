/*
 * Keeps the watch control screen's views in step with a ControlViewModel. Four LiveData values
 * (connection status, battery icon, device icon, power), the view model itself and a full refresh
 * each own one bit in mDirtyFlags. A change sets its bit and asks for a rebind, and
 * executeBindings then reads and clears the bits and updates only the views that depend on them.
 * Two click listeners pass through _internalCallbackOnClick to the view model. The view model
 * comes in through setMControlViewModel or setVariable, and until it does every view is bound from
 * default values.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syretro.nebula.R;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity;
import com.syretro.nebula.devices.modulewatch.view.widget.AutoFitViewPager;
import com.syretro.nebula.devices.modulewatch.view.widget.AutoInterruptScrollView;
import com.syretro.nebula.devices.modulewatch.viewmodel.ControlViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.transsion.iot.widget.head.IOTHeadView;

import java.lang.ref.Reference;

public final class WatchActivityControlBindingImpl extends WatchActivityControlBinding implements com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener {

    /**
     * Maps views that have ids but no binding expressions to fixed slots 11–16 of the bindings
     * array, so that mapBindings puts them where the constructor reads them.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.head_view, 11);
        sViewsWithIds.put(R.id.abl_control, 12);
        sViewsWithIds.put(R.id.iv_connecting, 13);
        sViewsWithIds.put(R.id.tl_function, 14);
        sViewsWithIds.put(R.id.sv_control, 15);
        sViewsWithIds.put(R.id.vp_function, 16);
    }
    // views
    public final ImageView mboundView1;
    /**
     * Expression-bound views, named by their slot: 1 shows the device icon, 10, 2, 7 and 9 show or
     * hide by connection state, 8 is the reconnect view, 3 and 4 hide with the power value, and 6
     * shows the power text.
     */
    public final TextView mboundView10;
    public final LinearLayout mboundView2;
    public final View mboundView3;
    public final LinearLayout mboundView4;
    public final TextView mboundView6;
    public final LinearLayout mboundView7;
    public final TextView mboundView8;
    public final TextView mboundView9;
    // listeners
    public final OnClickListener mCallback23;
    /**
     * Source ids 1 and 2 choose the branch in _internalCallbackOnClick; the listeners are attached
     * to mboundView8 and mboundView9 only in a pass where bit 0x20 is set.
     */
    public final OnClickListener mCallback24;

    // runtime flags
    public long mDirtyFlags = -1L;

    public WatchActivityControlBindingImpl(View view) {
        // The array has 17 slots, indexes 0 to 16, which covers the highest index the constructor
        // reads.
        this(view, ViewDataBinding.mapBindings(null, view, 17, null, sViewsWithIds));
    }
    private WatchActivityControlBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (AppBarLayout) bindings[12]
            , (ImageView) bindings[5]
            , (IOTHeadView) bindings[11]
            , (ImageView) bindings[13]
            , (AutoInterruptScrollView) bindings[15]
            , (TabLayout) bindings[14]
            , (AutoFitViewPager) bindings[16]
            );
        // Views found by their layout tags have those tags cleared once mapped, so the root tag
        // set below is the one the binding is found by.
        this.bvBattery.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(1, 3, this);
        mCallback24 = new OnClickListener(2, 3, this);
        // Replaces the initial -1 flags with the single full-refresh bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    /**
     * Bit layout: 0x1 connection status, 0x2 battery icon, 0x4 device icon, 0x8 power, 0x10 view
     * model, 0x20 full refresh. Setting only 0x20 still runs every branch of executeBindings,
     * because each of its masks includes 0x20.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is set, including a change that arrives after the
            // last pass cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // this method is mapped to the OnClickListeners objects
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // The view model is read fresh on each click, so a click before it is set, or after it is
        // replaced with null, does nothing.
        switch(sourceId) {
            case 1: {
                ControlViewModel controlViewModel = mMControlViewModel;
                if (controlViewModel != null) {
                    controlViewModel.onDisconnectClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                ControlViewModel controlViewModel = mMControlViewModel;
                if (controlViewModel != null) {
                    // show the bluetooth dialog on the control activity if it is still alive
                    Reference activityReference = controlViewModel.mWatchControlActivityWeak;
                    // The activity is held weakly, so get() returns null once it has been
                    // collected, and then no dialog is shown.
                    if (activityReference != null) {
                        WatchControlActivity activity = (WatchControlActivity) activityReference.get();
                        if (activity != null) {
                            controlViewModel.showBleDialog(activity);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings (0 to
        // 3); any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeConnectStatus((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeBatteryIcon((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeIcon((MutableLiveData) object, fieldId);
            case 3 :
                return onChangePower((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConnectStatus(MutableLiveData connectStatus, int fieldId) {
        // Only fieldId 0, a change to the LiveData value as a whole, marks the bit; other ids
        // report no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBatteryIcon(MutableLiveData batteryIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcon(MutableLiveData icon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePower(MutableLiveData power, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change arriving during this pass
            // sets new bits and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ControlViewModel controlViewModel = mMControlViewModel;
        // icon.getValue()
        DeviceTypeIcon iconGet = null;
        // connect status == status disconnect
        boolean disconnected = false;
        // connect status == status ble close
        boolean bleClosed = false;
        int disconnectVisibility = View.VISIBLE;
        int bleClosedVisibility = View.VISIBLE;
        int connectedVisibility = View.VISIBLE;
        int connectingVisibility = View.VISIBLE;
        int batteryIconRes = 0;
        int powerVisibility = View.VISIBLE;
        // power + "%"
        String powerP = null;
        int reconnectVisibility = View.VISIBLE;

        // 0x3f is every input bit; when none is set, no LiveData is read and only the later view
        // writes guarded by the same bits could run.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x31 means connection status, view model or full refresh changed.
                if ((dirtyFlags & 0x31L) != 0) {
                        int statusDisconnect = 0;
                        MutableLiveData connectStatus = null;
                        int statusBleClose = 0;
                        int statusConnecting = 0;
                        int statusConnected = 0;
                        // With no view model every status constant stays 0 and the missing
                        // LiveData unboxes to 0. Every comparison below is then true, and all four
                        // status views are made visible.
                        if (controlViewModel != null) {
                            statusDisconnect = controlViewModel.statusDisconnect;
                            connectStatus = controlViewModel.mConnectStatus;
                            statusBleClose = controlViewModel.statusBleClose;
                            statusConnecting = controlViewModel.statusConnecting;
                            statusConnected = controlViewModel.statusConnected;
                        }
                        // Moves the observer in slot 0 onto the current LiveData, so replacing the
                        // view model stops updates from the old one; a null argument leaves the
                        // slot unobserved.
                        updateLiveDataRegistration(0, connectStatus);
                        // safeUnbox turns a null Integer into 0, so an unset status compares like
                        // a status of 0.
                        int currentConState = ViewDataBinding.safeUnbox(connectStatus != null ? (Integer) connectStatus.getValue() : null);

                        disconnected = currentConState == statusDisconnect;
                        bleClosed = currentConState == statusBleClose;
                        boolean connected = currentConState == statusConnected;
                        boolean connecting = currentConState == statusConnecting;
                        if ((dirtyFlags & 0x31L) != 0) {
                            dirtyFlags |= disconnected ? 0x80000L : 0x40000L;
                        }
                        if ((dirtyFlags & 0x31L) != 0) {
                            dirtyFlags |= bleClosed ? 0x20200L : 0x10100L;
                        }
                        if ((dirtyFlags & 0x31L) != 0) {
                            dirtyFlags |= connected ? 0x80L : 0x40L;
                        }
                        if ((dirtyFlags & 0x31L) != 0) {
                            dirtyFlags |= connecting ? 0x8000L : 0x4000L;
                        }
                        // Each status view is visible only for its own state. For example, a state
                        // equal to statusConnecting shows mboundView7 and hides mboundView10,
                        // mboundView2 and mboundView9.
                        disconnectVisibility = disconnected ? View.VISIBLE : View.GONE;
                        bleClosedVisibility = bleClosed ? View.VISIBLE : View.GONE;
                        connectedVisibility = connected ? View.VISIBLE : View.GONE;
                        connectingVisibility = connecting ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        MutableLiveData batteryIcon = null;
                        if (controlViewModel != null) {
                            batteryIcon = controlViewModel.batteryIcon;
                        }
                        updateLiveDataRegistration(1, batteryIcon);
                        // A null value unboxes to 0 and is passed as the resource id.
                        batteryIconRes = ViewDataBinding.safeUnbox(batteryIcon != null ? (Integer) batteryIcon.getValue() : null);
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        MutableLiveData icon = null;
                        if (controlViewModel != null) {
                            icon = controlViewModel.icon;
                        }
                        updateLiveDataRegistration(2, icon);
                        // When the LiveData is missing or unset, iconGet stays null and the icon
                        // view keeps whatever it last showed.
                        if (icon != null) {
                            iconGet = (DeviceTypeIcon) icon.getValue();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        MutableLiveData mPower = null;
                        if (controlViewModel != null) {
                            mPower = controlViewModel.mPower;
                        }
                        updateLiveDataRegistration(3, mPower);
                        Integer mPowerGet = null;
                        if (mPower != null) {
                            mPowerGet = (Integer) mPower.getValue();
                        }
                        // For power 75 this gives "75%" and, since 75 > 0, the power views are
                        // visible. For power 0 the text is "0%" and the views are GONE; null
                        // unboxes to 0 and is also GONE.
                        String power = mPowerGet != null ? mPowerGet.toString() : null;
                        int powerValue = ViewDataBinding.safeUnbox(mPowerGet);
                        powerP = power + "%";
                        boolean hasPower = powerValue > 0;
                        if ((dirtyFlags & 0x38L) != 0) {
                            dirtyFlags |= hasPower ? 0x800L : 0x400L;
                        }
                        powerVisibility = hasPower ? View.VISIBLE : View.GONE;
                }
        }
        // Runs after the status block so that bleClosed holds this pass's value. For example, a
        // state equal to statusBleClose shows both mboundView9 and the reconnect view mboundView8.
        if ((dirtyFlags & 0x31L) != 0) {
                // the button is shown both when disconnected and when bluetooth is closed
                if (bleClosed) {
                    disconnected = true;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    dirtyFlags |= disconnected ? 0x2000L : 0x1000L;
                }
                reconnectVisibility = disconnected ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

                // The battery view is only updated when the battery icon, the view model or a full
                // refresh is dirty.
                ViewAdapter.setImageResource(this.bvBattery, batteryIconRes);
        }
        if ((dirtyFlags & 0x34L) != 0) {

                // load the remote icon if there is one, else the local resource
                if (iconGet != null) {
                    // A remote URL is loaded with full disk caching and the local resource as
                    // placeholder; without one, the local resource is set directly.
                    if (iconGet.getRemoteUrl() != null) {
                        Glide.with(this.mboundView1).load(iconGet.getRemoteUrl())
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .placeholder(iconGet.getLocalRes()).into(this.mboundView1);
                    } else {
                        this.mboundView1.setImageResource(iconGet.getLocalRes());
                    }
                }
        }
        // All five status visibilities are applied together, so these views always reflect the
        // same state value.
        if ((dirtyFlags & 0x31L) != 0) {

                this.mboundView10.setVisibility(disconnectVisibility);
                this.mboundView2.setVisibility(connectedVisibility);
                this.mboundView7.setVisibility(connectingVisibility);
                this.mboundView8.setVisibility(reconnectVisibility);
                this.mboundView9.setVisibility(bleClosedVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {

                this.mboundView3.setVisibility(powerVisibility);
                this.mboundView4.setVisibility(powerVisibility);
                TextViewBindingAdapter.setText(this.mboundView6, powerP);
        }
        // The listeners only need attaching once, so they are set only on a full refresh, such as
        // the first pass from the constructor.
        if ((dirtyFlags & 0x20L) != 0) {

                this.mboundView8.setOnClickListener(mCallback23);
                this.mboundView9.setOnClickListener(mCallback24);
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 46 is the only variable id this binding accepts; any other id returns false and
            // leaves the state unchanged.
            if (46 == variableId) {
                setMControlViewModel((ControlViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setMControlViewModel(ControlViewModel MControlViewModel) {
        this.mMControlViewModel = MControlViewModel;
        synchronized(this) {
            // Bit 0x10 is in every LiveData mask, so a new view model makes the next pass re-read
            // and re-register all four values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(46);
        // Observers of id 46 are notified before the rebind is scheduled; the views update in the
        // next pass, not during this call.
        super.requestRebind();
    }
}
