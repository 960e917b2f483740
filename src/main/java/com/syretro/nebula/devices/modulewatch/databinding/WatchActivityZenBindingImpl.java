/*
 * Connects a do-not-disturb settings screen to the ZenViewModel held in mMZenViewModel. The
 * constructor looks up the views, builds six callback objects and calls invalidateAll. Each
 * executeBindings pass then reads only the LiveData whose bits are set in mDirtyFlags,
 * re-registers them, and pushes their values into switches, texts and visibilities. onFieldChange
 * sets a LiveData's bit when that LiveData changes, and setMZenViewModel sets a bit that every
 * mask includes. Clicks on the row containers go through _internalCallbackOnClick to the matching
 * LiveData. Switch changes go through _internalCallbackOnCheckedChanged, which writes the watch
 * config, refreshes GlobalBean, notifies the service and sends an event bundle through AthenaUtil.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.GlobalBean;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.viewmodel.ZenViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil;
import com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener;

import oneid.LiveDataToggle;

/**
 * Implements both generated listener interfaces, so each callback object built in the constructor
 * routes back into this instance together with its source id.
 */
public final class WatchActivityZenBindingImpl extends WatchActivityZenBinding implements com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener$Listener, com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener {

    /**
     * Maps the ids of views that have no binding expression to their slots in the array that
     * mapBindings fills; the constructor reads slots 12 to 16 from it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.tvTitle, 13);
        sViewsWithIds.put(R.id.tvStartTimeTitle, 14);
        sViewsWithIds.put(R.id.ivStartTimeEnter, 15);
        sViewsWithIds.put(R.id.tvEndTimeTitle, 16);
    }
    /**
     * Bits 0 to 7 belong to showTime, mirrorZen, showNextDay, startTime, zenTiming, showUse,
     * endTime and zenImmediately, the same numbers passed to updateLiveDataRegistration. Bit 0x100
     * marks a new view model and 0x200 a full invalidation. The initial -1 is replaced by 0x200
     * when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ConstraintLayout mboundView1;
    public final TextView mboundView11;
    public final FrameLayout mboundView3;
    public final SwitchCompat mboundView4;
    public final FrameLayout mboundView5;
    public final SwitchCompat mboundView6;
    public final TextView mboundView8;
    // Custom Callbacks
    public final OnCheckedChangeListener mCallback6;
    public final OnClickListener mCallback5;
    public final OnCheckedChangeListener mCallback8;
    public final OnCheckedChangeListener mCallback4;
    public final OnClickListener mCallback7;
    public final OnClickListener mCallback3;

    public WatchActivityZenBindingImpl(View view) {
        // 17 is the slot count, one slot for each index from 0 to 16 used in the constructor.
        this(view, ViewDataBinding.mapBindings(null, view, 17, null, sViewsWithIds));
    }

    private WatchActivityZenBindingImpl(View view, Object[] bindings) {
        super(null, view, (RelativeLayout) bindings[9], (ConstraintLayout) bindings[7], (SwitchCompat) bindings[2], (Toolbar) bindings[12], (TextView) bindings[10]);
        ImageView ivStartTimeEnter = (ImageView) bindings[15];
        TextView tvEndTimeTitle = (TextView) bindings[16];
        TextView tvStartTimeTitle = (TextView) bindings[14];
        TextView tvTitle = (TextView) bindings[13];
        // Resets the tags the layout carried for binding lookup, once each view has been found.
        flZenEnd.setTag(null);
        flZenStart.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        mboundView1 = (ConstraintLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView11 = (TextView) bindings[11];
        mboundView11.setTag(null);
        mboundView3 = (FrameLayout) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (SwitchCompat) bindings[4];
        mboundView4.setTag(null);
        mboundView5 = (FrameLayout) bindings[5];
        mboundView5.setTag(null);
        mboundView6 = (SwitchCompat) bindings[6];
        mboundView6.setTag(null);
        mboundView8 = (TextView) bindings[8];
        mboundView8.setTag(null);
        scButton.setTag(null);
        tvNextDay.setTag(null);
        setRootTag(view);
        // listeners
        mCallback6 = new OnCheckedChangeListener(4, 1, this);
        // The first argument is the source id that reaches the callback switches. Ids 1, 3 and 5
        // are clicks on mboundView1, mboundView3 and mboundView5. Ids 2, 4 and 6 are check changes
        // of scButton, mboundView4 and mboundView6.
        mCallback5 = new OnClickListener(3, 3, this);
        mCallback8 = new OnCheckedChangeListener(6, 1, this);
        mCallback4 = new OnCheckedChangeListener(2, 1, this);
        mCallback7 = new OnClickListener(5, 3, this);
        mCallback3 = new OnClickListener(1, 3, this);
        // Sets only 0x200, which every mask in executeBindings includes, so the first pass reads
        // all eight LiveData and installs the listeners.
        invalidateAll();
    }

    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Read once, so the whole switch works on one view model; when it is null, every case does
        // nothing.
        ZenViewModel zenViewModel = this.mMZenViewModel;

        switch(sourceId) {
            // Source 2 is scButton. The config comparison skips events whose state the config
            // already holds, such as the callback raised when executeBindings sets a value that
            // was already written.
            case 2: {
                // mirror the phone's do-not-disturb mode
                if (zenViewModel != null) {
                    LogUtil.INSTANCE.i("mirrorZen.observe:" + callbackArg_1);
                    if (zenViewModel.getMWatchConfig().getMirrorZen() != callbackArg_1) {
                        // showUse gets the opposite value: turning mirroring on makes mboundView3
                        // and mboundView5 GONE, and turning it off shows them again.
                        zenViewModel.showUse.postValue(!callbackArg_1);
                        zenViewModel.getMWatchConfig().setMirrorZen(callbackArg_1);
                        // Mirroring clears both other modes in the config and posts false to their
                        // LiveData and to showTime. Because postValue delivers later on the main
                        // thread, mboundView4 and mboundView6 are unchecked on a later pass. The
                        // check events that follow find the config already false and do nothing.
                        if (callbackArg_1) {
                            zenViewModel.getMWatchConfig().setZenImmediately(false);
                            zenViewModel.getMWatchConfig().setZenTiming(false);
                            zenViewModel.zenImmediately.postValue(zenViewModel.getMWatchConfig().getZenImmediately());
                            zenViewModel.zenTiming.postValue(zenViewModel.getMWatchConfig().getZenTiming());
                            zenViewModel.showTime.postValue(Boolean.FALSE);
                        }
                        // Each case runs these three calls after its config writes, in the same
                        // order.
                        zenViewModel.updateZenMode();
                        GlobalBean.refreshWatchConfigEntity(zenViewModel.getMWatchConfig());
                        zenViewModel.notifyServiceChangeData();
                        // status is 1 for on and 0 for off; for example, turning mirroring on
                        // sends status 1 under wl_sys_disturb_cl.
                        Bundle bundle = new Bundle();
                        bundle.putString("mod_id", GlobalBean.modId);
                        bundle.putInt("status", callbackArg_1 ? 1 : 0);
                        AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_sys_disturb_cl");
                    }
                }
                break;
            }
            case 4: {
                // immediate do-not-disturb
                if (zenViewModel != null) {
                    LogUtil.INSTANCE.i("zenImmediatelySwitch:" + callbackArg_1);
                    if (zenViewModel.getMWatchConfig().getZenImmediately() != callbackArg_1) {
                        zenViewModel.getMWatchConfig().setZenImmediately(callbackArg_1);
                        zenViewModel.updateZenMode();
                        zenViewModel.updateZenDisableTime();
                        zenViewModel.updateCloseTimingDisableTime();
                        GlobalBean.refreshWatchConfigEntity(zenViewModel.getMWatchConfig());
                        zenViewModel.notifyServiceChangeData();
                        Bundle bundle = new Bundle();
                        bundle.putString("mod_id", GlobalBean.modId);
                        bundle.putInt("status", callbackArg_1 ? 1 : 0);
                        AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_imm_disturb_cl");
                    }
                }
                break;
            }
            case 6: {
                // scheduled do-not-disturb
                if (zenViewModel != null && zenViewModel.getMWatchConfig().getZenTiming() != callbackArg_1) {
                    // showTime follows this switch, so the start and end frames become VISIBLE
                    // when it is on and INVISIBLE when it is off.
                    zenViewModel.showTime.postValue(callbackArg_1);
                    zenViewModel.getMWatchConfig().setZenTiming(callbackArg_1);
                    zenViewModel.updateZenMode();
                    zenViewModel.updateZenDisableTime();
                    zenViewModel.updateCloseTimingDisableTime();
                    GlobalBean.refreshWatchConfigEntity(zenViewModel.getMWatchConfig());
                    // zenImmediately is posted with GlobalBean.inZenTime's result for the
                    // refreshed config, and on a later pass that value sets mboundView4's checked
                    // state.
                    zenViewModel.zenImmediately.postValue(GlobalBean.inZenTime(zenViewModel.getMWatchConfig()));
                    zenViewModel.notifyServiceChangeData();
                    Bundle bundle = new Bundle();
                    bundle.putString("mod_id", GlobalBean.modId);
                    bundle.putInt("status", callbackArg_1 ? 1 : 0);
                    AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_regular_disturb_cl");
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        ZenViewModel zenViewModel = this.mMZenViewModel;

        switch(sourceId) {
            case 1: {
                if (zenViewModel != null) {
                    MutableLiveData mirrorZen = zenViewModel.mirrorZen;
                    // Passes the current value, which is null before any post, with FALSE as the
                    // second argument. Any change this makes to mirrorZen returns through
                    // onFieldChange on bit 1 and sets scButton, whose listener then runs case 2.
                    LiveDataToggle.toggle(mirrorZen.getValue(), Boolean.FALSE, mirrorZen);
                }
                break;
            }
            case 3: {
                if (zenViewModel != null) {
                    MutableLiveData zenImmediately = zenViewModel.zenImmediately;
                    // Same pattern for source 3: a change to zenImmediately comes back on bit 7,
                    // reaches mboundView4 and runs case 4.
                    LiveDataToggle.toggle(zenImmediately.getValue(), Boolean.FALSE, zenImmediately);
                }
                break;
            }
            case 5: {
                if (zenViewModel != null) {
                    MutableLiveData zenTiming = zenViewModel.zenTiming;
                    // Same pattern for source 5: a change to zenTiming comes back on bit 4,
                    // reaches mboundView6 and runs case 6.
                    LiveDataToggle.toggle(zenTiming.getValue(), Boolean.FALSE, zenTiming);
                }
                break;
            }
        }
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ZenViewModel viewModel = this.mMZenViewModel;
        boolean mirrorZenChecked;
        boolean zenTimingChecked;
        String textEndTime;
        String textStartTime;
        int nextDayVisibility;
        int timeVisibility;
        boolean zenImmediatelyChecked;
        int useVisibility;

        // 0x3ff covers bits 0 to 9. When none is set, the defaults below are assigned, but no
        // write at the end runs, because each write tests a mask inside 0x3ff.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            // Each block tests its own LiveData bit plus 0x100 and 0x200. For example, with only
            // bit 0 set (0x1), only this block and the flZenEnd/flZenStart write run.
            if ((dirtyFlags & 0x301L) != 0L) {
                MutableLiveData showTime = viewModel != null ? viewModel.showTime : null;
                // Moves the observer to whichever LiveData the current view model holds, so a
                // replaced view model stops driving these views.
                updateLiveDataRegistration(0, showTime);
                // safeUnbox turns a null value or a null view model into false, so the time frames
                // stay INVISIBLE until showTime holds true.
                boolean showTimeValue = ViewDataBinding.safeUnbox(showTime != null ? (Boolean) showTime.getValue() : null);
                dirtyFlags |= showTimeValue ? 0x2000L : 0x1000L;
                timeVisibility = showTimeValue ? View.VISIBLE : View.INVISIBLE;
            } else {
                timeVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                MutableLiveData mirrorZen = viewModel != null ? viewModel.mirrorZen : null;
                updateLiveDataRegistration(1, mirrorZen);
                mirrorZenChecked = ViewDataBinding.safeUnbox(mirrorZen != null ? (Boolean) mirrorZen.getValue() : null);
            } else {
                mirrorZenChecked = false;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                MutableLiveData showNextDay = viewModel != null ? viewModel.showNextDay : null;
                updateLiveDataRegistration(2, showNextDay);
                boolean showNextDayValue = ViewDataBinding.safeUnbox(showNextDay != null ? (Boolean) showNextDay.getValue() : null);
                dirtyFlags |= showNextDayValue ? 0x8000L : 0x4000L;
                // The next-day label uses GONE and frees its space, while the time frames use
                // INVISIBLE and keep theirs.
                nextDayVisibility = showNextDayValue ? View.VISIBLE : View.GONE;
            } else {
                nextDayVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                MutableLiveData startTime = viewModel != null ? viewModel.startTime : null;
                updateLiveDataRegistration(3, startTime);
                textStartTime = startTime != null ? (String) startTime.getValue() : null;
            } else {
                textStartTime = null;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                MutableLiveData zenTiming = viewModel != null ? viewModel.zenTiming : null;
                updateLiveDataRegistration(4, zenTiming);
                zenTimingChecked = ViewDataBinding.safeUnbox(zenTiming != null ? (Boolean) zenTiming.getValue() : null);
            } else {
                zenTimingChecked = false;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                MutableLiveData showUse = viewModel != null ? viewModel.showUse : null;
                updateLiveDataRegistration(5, showUse);
                boolean showUseValue = ViewDataBinding.safeUnbox(showUse != null ? (Boolean) showUse.getValue() : null);
                dirtyFlags |= showUseValue ? 0x800L : 0x400L;
                useVisibility = showUseValue ? View.VISIBLE : View.GONE;
            } else {
                useVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                MutableLiveData endTime = viewModel != null ? viewModel.endTime : null;
                updateLiveDataRegistration(6, endTime);
                textEndTime = endTime != null ? (String) endTime.getValue() : null;
            } else {
                textEndTime = null;
            }
            if ((dirtyFlags & 0x380L) != 0L) {
                MutableLiveData zenImmediately = viewModel != null ? viewModel.zenImmediately : null;
                updateLiveDataRegistration(7, zenImmediately);
                zenImmediatelyChecked = ViewDataBinding.safeUnbox(zenImmediately != null ? (Boolean) zenImmediately.getValue() : null);
            } else {
                zenImmediatelyChecked = false;
            }
        } else {
            useVisibility = View.VISIBLE;
            zenImmediatelyChecked = false;
            timeVisibility = View.VISIBLE;
            zenTimingChecked = false;
            mirrorZenChecked = false;
            nextDayVisibility = View.VISIBLE;
            textEndTime = null;
            textStartTime = null;
        }

        if ((dirtyFlags & 0x301L) != 0) {
            this.flZenEnd.setVisibility(timeVisibility);
            this.flZenStart.setVisibility(timeVisibility);
        }
        // Listeners are attached only on a full invalidation. A new view model (0x100) keeps the
        // listeners installed earlier, and the callbacks read mMZenViewModel when each event
        // occurs.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView1.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback5);
            this.mboundView4.setOnCheckedChangeListener(mCallback6);
            this.mboundView5.setOnClickListener(mCallback7);
            this.mboundView6.setOnCheckedChangeListener(mCallback8);
            this.scButton.setOnCheckedChangeListener(mCallback4);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, textEndTime);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.mboundView3.setVisibility(useVisibility);
            this.mboundView5.setVisibility(useVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // setChecked raises the switch's listener when the state changes, and on the first
            // pass the listeners are already attached. The config comparison in the callback is
            // what keeps the initial values from being handled again.
            this.mboundView4.setChecked(zenImmediatelyChecked);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.mboundView6.setChecked(zenTimingChecked);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, textStartTime);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.scButton.setChecked(mirrorZenChecked);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.tvNextDay.setVisibility(nextDayVisibility);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing them, which drops pending LiveData bits;
                // 0x200 alone still makes every block re-read its LiveData.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // each observed LiveData of the view model owns the dirty flag at its field index
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 63 is the only variable id this binding accepts; any other id returns false.
        if (63 == variableId) {
            setMZenViewModel((com.syretro.nebula.devices.modulewatch.viewmodel.ZenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMZenViewModel(ZenViewModel mZenViewModel) {
        this.mMZenViewModel = mZenViewModel;
        synchronized(this) {
            // 0x100 is in every mask, so the next pass re-reads all eight LiveData from the new
            // model and re-registers them.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
}
