package com.syretro.nebula.devices.modulewatch.databinding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.GlobalBean;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.utils.TelUtil;
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil;
import com.syretro.nebula.devices.modulewatch.viewmodel.CallInViewModel;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.db.WatchConfigEntity;
import com.syretro.nebula.librarybase.utils.GlobalLogUtil;
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener;

import java.util.Objects;

/**
 * Binds four Boolean LiveData of CallInViewModel to the call-in and reject switches and rows. It
 * routes clicks and checked changes back to the view model, the telephony listener, the watch
 * end-call setting, the config store and analytics.
 */
public final class WatchActivityCallInBindingImpl extends WatchActivityCallInBinding implements com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener, com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener$Listener {

    public static final SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no expressions. Indices 5 and 6 follow the tagged views 0-4 in
        // the mapBindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tv_open_permission, 6);
    }
    // dirty flag bits: 0-3 live data fields, 4 view model, 5 listeners
    public long mDirtyFlags = -1L;
    // views
    public final RelativeLayout mboundView1;
    public final RelativeLayout mboundView3;
    public final SwitchCompat mboundView4;
    // listeners
    public final OnClickListener mCallInRowClickListener;
    public final OnClickListener mRejectSwitchClickListener;
    public final OnClickListener mRejectRowClickListener;
    public final OnClickListener mRemindSwitchClickListener;
    public final OnCheckedChangeListener mRejectCheckedListener;
    public final OnCheckedChangeListener mRemindCheckedListener;

    public WatchActivityCallInBindingImpl(View view) {
        // Seven slots: indices 0-4 are tagged layout views, and 5-6 come from sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }

    private WatchActivityCallInBindingImpl(View view, Object[] bindings) {
        // bindings[2] becomes sbRemind. Tags on bound views are cleared after mapping.
        super(null, view, (SwitchCompat) bindings[2], (Toolbar) bindings[5], (TextView) bindings[6]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SwitchCompat) bindings[4];
        this.mboundView4.setTag(null);
        this.sbRemind.setTag(null);
        setRootTag(view);
        // The first argument is the source id that both callback methods switch on. It must stay
        // unique across click and checked-change listeners.
        mCallInRowClickListener = new OnClickListener(1, 3, this);
        mRejectSwitchClickListener = new OnClickListener(5, 3, this);
        mRejectRowClickListener = new OnClickListener(4, 3, this);
        mRemindSwitchClickListener = new OnClickListener(2, 3, this);
        mRejectCheckedListener = new OnCheckedChangeListener(6, 1, this);
        mRemindCheckedListener = new OnCheckedChangeListener(3, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Only the listener bit is set, but every expression mask (0x31, 0x32, 0x34, 0x38)
            // includes 0x20. So a full invalidation still re-reads all four LiveData values.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending, including bits set after a running pass took
            // its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 9 is the id for callInViewModel. Any other id returns false.
        if (9 == variableId) {
            setCallInViewModel((CallInViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setCallInViewModel(CallInViewModel CallInViewModel) {
        this.mCallInViewModel = CallInViewModel;
        synchronized(this) {
            // 0x10 is in every expression mask, so a new view model re-reads and re-registers all
            // four LiveData. Listeners (0x20) are not reattached.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // localFieldId is the slot given to updateLiveDataRegistration: 0 rejectEnable, 1 callIn,
        // 2 callInEnable, 3 reject. Only fieldId 0 sets a dirty bit. Unknown slots return false.
        switch (localFieldId) {
            case 0 : {
                MutableLiveData<Boolean> callInViewModelRejectEnable = (MutableLiveData<Boolean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1 : {
                MutableLiveData<Boolean> callInViewModelCallIn = (MutableLiveData<Boolean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 2 : {
                MutableLiveData<Boolean> callInViewModelCallInEnable = (MutableLiveData<Boolean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 3 : {
                MutableLiveData<Boolean> callInViewModelReject = (MutableLiveData<Boolean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                        changed = true;
                    }
                }
                return changed;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving mid-pass sets fresh bits and
        // triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxCallInViewModelRejectEnableGetValue = false;
        MutableLiveData<Boolean> callInViewModelRejectEnable = null;
        boolean callInViewModelCallInGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxCallInViewModelCallInEnableGetValue = false;
        MutableLiveData<Boolean> callInViewModelCallIn = null;
        int callInViewModelRejectEnableViewVISIBLEViewGONE = 0;
        CallInViewModel callInViewModel = mCallInViewModel;
        MutableLiveData<Boolean> callInViewModelCallInEnable = null;
        MutableLiveData<Boolean> callInViewModelReject = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCallInViewModelReject = false;

        // safeUnbox turns a null LiveData or null value into false. With no view model, the reject
        // row is GONE, both switches are unchecked and the remind switch is disabled.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 = view model 0x10 | listeners 0x20 | rejectEnable 0x1. The masks below swap in
            // 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (callInViewModel != null) {
                        // read callInViewModel.rejectEnable
                        callInViewModelRejectEnable = callInViewModel.rejectEnable;
                    }
                    // Registers even when the LiveData is null, which drops the observer held for
                    // a previous view model.
                    updateLiveDataRegistration(0, callInViewModelRejectEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(callInViewModel.rejectEnable.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCallInViewModelRejectEnableGetValue = ViewDataBinding.safeUnbox(callInViewModelRejectEnable != null ? callInViewModelRejectEnable.getValue() : null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxCallInViewModelRejectEnableGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(callInViewModel.rejectEnable.getValue()) ? View.VISIBLE : View.GONE
                    callInViewModelRejectEnableViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxCallInViewModelRejectEnableGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (callInViewModel != null) {
                        // read callInViewModel.callIn
                        callInViewModelCallIn = callInViewModel.callIn;
                    }
                    updateLiveDataRegistration(1, callInViewModelCallIn);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(callInViewModel.callIn.getValue())
                    callInViewModelCallInGetValue = ViewDataBinding.safeUnbox(callInViewModelCallIn != null ? callInViewModelCallIn.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (callInViewModel != null) {
                        // read callInViewModel.callInEnable
                        callInViewModelCallInEnable = callInViewModel.callInEnable;
                    }
                    updateLiveDataRegistration(2, callInViewModelCallInEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(callInViewModel.callInEnable.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCallInViewModelCallInEnableGetValue = ViewDataBinding.safeUnbox(callInViewModelCallInEnable != null ? callInViewModelCallInEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (callInViewModel != null) {
                        // read callInViewModel.reject
                        callInViewModelReject = callInViewModel.reject;
                    }
                    updateLiveDataRegistration(3, callInViewModelReject);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(callInViewModel.reject.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxCallInViewModelReject = ViewDataBinding.safeUnbox(callInViewModelReject != null ? callInViewModelReject.getValue() : null);
            }
        }
        // Listeners are attached only on full invalidation. They read mCallInViewModel when fired,
        // so a new view model needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallInRowClickListener);
            this.mboundView3.setOnClickListener(mRejectRowClickListener);
            this.mboundView4.setOnClickListener(mRejectSwitchClickListener);
            this.mboundView4.setOnCheckedChangeListener(mRejectCheckedListener);
            this.sbRemind.setOnClickListener(mRemindSwitchClickListener);
            this.sbRemind.setOnCheckedChangeListener(mRemindCheckedListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.mboundView3.setVisibility(callInViewModelRejectEnableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // setChecked fires mRejectCheckedListener when the state changes, so model updates
            // also reach the source-6 handler.
            this.mboundView4.setChecked(androidxDatabindingViewDataBindingSafeUnboxCallInViewModelReject);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.sbRemind.setEnabled(androidxDatabindingViewDataBindingSafeUnboxCallInViewModelCallInEnableGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Likewise, a changed callIn value fires the source-3 handler on sbRemind.
            this.sbRemind.setChecked(callInViewModelCallInGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        // Ids 1/2 are the call-in row and remind switch clicks. Ids 4/5 are the reject row and
        // reject switch clicks.
        switch(sourceId) {
            case 1:
            case 2: {
                CallInViewModel callInViewModel = mCallInViewModel;
                if (callInViewModel != null) {
                    callInViewModel.callInClick();
                }
                break;
            }
            case 4:
            case 5: {
                CallInViewModel callInViewModel = mCallInViewModel;
                if (callInViewModel != null) {
                    // Only an exact FALSE flips to true. Both TRUE and null become false.
                    MutableLiveData<Boolean> callInViewModelReject = callInViewModel.reject;
                    // toggle the reject flag
                    callInViewModelReject.setValue(Objects.equals(callInViewModelReject.getValue(), Boolean.FALSE));
                }
                break;
            }
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked) {
        // This runs for user toggles and for setChecked from the binding pass. When mWatchConfig
        // already holds isChecked, the config refresh and analytics are skipped.
        switch(sourceId) {
            case 3: {
                CallInViewModel callInViewModel = mCallInViewModel;
                if (callInViewModel != null) {
                    GlobalLogUtil log = LogUtil.INSTANCE;
                    log.i("callIn.observe:" + isChecked);
                    // These run on every callback, even when the config already matches.
                    TelUtil.callInListener(callInViewModel.getApplication(), isChecked);
                    // postValue defers the update, so the reject row's visibility changes on a
                    // later main-thread pass, not within this callback.
                    callInViewModel.rejectEnable.postValue(isChecked);
                    // Only an exact TRUE enables end-call. A null reject value counts as off.
                    WatchBleUtil.setEndCall(Objects.equals(callInViewModel.reject.getValue(), Boolean.TRUE));
                    WatchConfigEntity watchConfig = callInViewModel.mWatchConfig;
                    // A null config counts as a change. The refresh and analytics event still run,
                    // with nothing set on the config.
                    if (watchConfig == null || watchConfig.getCallIn() != isChecked) {
                        WatchConfigEntity currentConfig = callInViewModel.mWatchConfig;
                        if (currentConfig != null) {
                            currentConfig.setCallIn(isChecked);
                        }
                        log.i("mWatchConfig:" + callInViewModel.mWatchConfig);
                        WatchConfigEntity refreshedConfig = callInViewModel.mWatchConfig;
                        log.i("refresh call in:" + (refreshedConfig != null ? Boolean.valueOf(refreshedConfig.getCallIn()) : null));
                        GlobalBean.refreshWatchConfigEntity(callInViewModel.mWatchConfig);
                        Bundle bundle = new Bundle();
                        bundle.putString("mod_id", GlobalBean.modId);
                        // status is 1 when enabled and 0 when disabled.
                        bundle.putInt("status", isChecked ? 1 : 0);
                        AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_incall_alarm_cl");
                    }
                }
                break;
            }
            case 6: {
                CallInViewModel callInViewModel = mCallInViewModel;
                if (callInViewModel != null) {
                    GlobalLogUtil log = LogUtil.INSTANCE;
                    log.i("reject.observe:" + isChecked);
                    // Runs on every callback, before the config comparison.
                    WatchBleUtil.setEndCall(isChecked);
                    WatchConfigEntity watchConfig = callInViewModel.mWatchConfig;
                    // Same guard as for call-in, but no analytics event is sent.
                    if (watchConfig == null || watchConfig.getReject() != isChecked) {
                        WatchConfigEntity currentConfig = callInViewModel.mWatchConfig;
                        if (currentConfig != null) {
                            currentConfig.setReject(isChecked);
                        }
                        WatchConfigEntity refreshedConfig = callInViewModel.mWatchConfig;
                        log.i("refresh reject:" + (refreshedConfig != null ? Boolean.valueOf(refreshedConfig.getReject()) : null));
                        GlobalBean.refreshWatchConfigEntity(callInViewModel.mWatchConfig);
                    }
                }
                break;
            }
        }
    }
}
