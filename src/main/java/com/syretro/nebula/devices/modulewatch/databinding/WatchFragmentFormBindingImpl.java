/*
 * Keeps a screen's step, sleep and heart-rate views in sync with a FormViewModel that exposes
 * fourteen LiveData fields. Each LiveData is observed in its own numbered slot. When one changes,
 * onFieldChange sets that slot's bit in the shared mDirtyFlags and the base class schedules a
 * rebind; setMFormViewModel and invalidateAll set bits 14 and 15 instead. executeBindings takes
 * and clears the pending bits under the same lock, re-reads and re-registers only the LiveData
 * whose block mask matches, then writes text, visibility, color and progress to just the affected
 * views. Slot numbers, bit positions and onFieldChange cases must stay aligned one to one.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.library.baseAdapters.BR;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.FormViewModel;

/**
 * The superclass holds the named views and the view model field. This class keeps the dirty-flag
 * bookkeeping and the per-view update code, and it is driven by the base class's observer and
 * rebind machinery.
 */
public final class WatchFragmentFormBindingImpl extends WatchFragmentFormBinding  {

    /**
     * Lists views that have an id but no binding expression, each mapped to its slot in the
     * bindings array. mapBindings uses this table to place them at 21, 22 and 23, after the tagged
     * views in slots 0 to 20.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_step, 21);
        sViewsWithIds.put(R.id.fl_sleep, 22);
        sViewsWithIds.put(R.id.lc_rate_form, 23);
    }
    // views
    public final android.widget.FrameLayout mboundView1;
    /**
     * These views are reached only through binding expressions. The number in each name is the
     * view's slot in the array filled by mapBindings, so mboundView10 is bindings[10].
     */
    public final android.widget.TextView mboundView10;
    public final android.widget.TextView mboundView11;
    public final android.widget.TextView mboundView12;
    public final android.widget.TextView mboundView13;
    public final android.widget.FrameLayout mboundView14;
    public final android.widget.FrameLayout mboundView16;
    public final android.widget.TextView mboundView17;
    public final android.widget.TextView mboundView18;
    public final android.widget.TextView mboundView19;
    public final android.widget.TextView mboundView2;
    public final android.widget.FrameLayout mboundView20;
    public final android.widget.TextView mboundView3;
    public final android.widget.TextView mboundView4;
    public final android.widget.ProgressBar mboundView5;
    public final android.widget.TextView mboundView6;
    public final android.widget.TextView mboundView7;
    public final android.widget.FrameLayout mboundView8;
    public final android.widget.FrameLayout mboundView9;

    public WatchFragmentFormBindingImpl(View root) {
        // mapBindings walks the inflated tree once and returns 24 slots (indices 0 to 23), one per
        // tagged or id-listed view, which the private constructor then casts by index.
        this(root, mapBindings(null, root, 24, null, sViewsWithIds));
    }
    /**
     * Each cast must match the view type found in that slot; a mismatch throws ClassCastException
     * here, during inflation.
     */
    private WatchFragmentFormBindingImpl(View root, Object[] bindings) {
        // Slots 0, 15, 21, 22 and 23 go to the superclass, which keeps them as named fields; slot
        // 0 is the SmartRefreshLayout.
        super(null, root
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (com.github.mikephil.charting.charts.LineChart) bindings[23]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            );
        // mapBindings located these views through tags in the inflated layout. Clearing the tags
        // once each view is captured leaves its tag free for other use.
        this.flRate.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.FrameLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.FrameLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.FrameLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.FrameLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.srlFormRefresh.setTag(null);
        // Tags the root with this binding so that DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // Schedules the first full pass. Until executeBindings runs, the views show only what the
        // layout inflated.
        invalidateAll();
    }

    /**
     * Assigning 0x8000 rather than OR-ing it is enough, because every mask tested in
     * executeBindings includes 0x8000, so all blocks and all view updates run on the next pass
     * whatever else was pending.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Checks only this binding's own flags, under the same lock the setters and change handlers
     * use, so a bit set on another thread is seen here.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the generic entry point the data binding framework uses for layout variables. Only
     * id 47 is accepted, and its value is cast to FormViewModel, so an object of another type
     * throws ClassCastException. Any other id returns false and leaves state untouched.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (47 == variableId) {
            setMFormViewModel((FormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, then sets flag 14 (0x4000). Every block's mask includes that bit, so
     * the next pass re-reads each LiveData from the new object. A null model is accepted: the
     * blocks then register null, which drops the old observers, and safeUnbox defaults hide the
     * step, sleep and rate data views in favour of their alternatives.
     */
    @Override
    public final void setMFormViewModel(FormViewModel MFormViewModel) {
        this.mMFormViewModel = MFormViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding's own properties that variable 47 changed. This is
        // separate from the rebind requested on the next line.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observed LiveData changes. localFieldId is the slot given
     * to updateLiveDataRegistration, so case N must match registration N in executeBindings and
     * bit 1<<N. Returning true tells the base class to schedule a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMFormViewModelRateLastTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMFormViewModelRateLast((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeMFormViewModelSleepHasData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeMFormViewModelIsSupport24HourRate((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeMFormViewModelSleepTotalTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeMFormViewModelRateDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeMFormViewModelStepDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeMFormViewModelEndTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeMFormViewModelRateHasData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeMFormViewModelBeginTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeMFormViewModelStepTarget((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeMFormViewModelStepNum((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeMFormViewModelSleepDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeMFormViewModelStepHasData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot is ignored and causes no rebind.
        return false;
    }
    /**
     * Each handler below follows the same pattern. LiveData reports its changes with BR._all,
     * which sets this slot's bit, and any other fieldId is ignored. For slot 0 the bit is 0x1, so
     * the next pass reruns only the 0xc001 block and the mboundView19 text.
     */
    private boolean onChangeMFormViewModelRateLastTime(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelRateLastTime, int fieldId) {
        if (fieldId == BR._all) {
            // The lock is needed because observer callbacks and executeBindings both modify
            // mDirtyFlags, and executeBindings reads and clears it under this same monitor.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelRateLast(androidx.lifecycle.MutableLiveData<java.lang.Integer> MFormViewModelRateLast, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelSleepHasData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MFormViewModelSleepHasData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelIsSupport24HourRate(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MFormViewModelIsSupport24HourRate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelSleepTotalTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> MFormViewModelSleepTotalTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelRateDate(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelRateDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelStepDate(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelStepDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelEndTime(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelEndTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelRateHasData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MFormViewModelRateHasData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelBeginTime(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelBeginTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelStepTarget(androidx.lifecycle.MutableLiveData<java.lang.Integer> MFormViewModelStepTarget, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelStepNum(androidx.lifecycle.MutableLiveData<java.lang.Integer> MFormViewModelStepNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelSleepDate(androidx.lifecycle.MutableLiveData<java.lang.String> MFormViewModelSleepDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFormViewModelStepHasData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MFormViewModelStepHasData, int fieldId) {
        // Slot 13's bit 0x2000 drives only the 0xe000 block and the mboundView1/mboundView8
        // visibility pair.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it computes values for each flagged group and refreshes that
     * group's LiveData observers; then it applies only the matching view updates. Branch bits
     * above 0xffff are ORed into the local copy and never stored back into mDirtyFlags.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending flags in one locked step. A change that arrives after this
        // point sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once into a local, so the whole pass works from a single object
        // even if setMFormViewModel runs meanwhile.
        FormViewModel mMFormViewModel = this.mMFormViewModel;
        // Every intermediate starts at null, false or 0. A value whose block does not run keeps
        // that default but is never applied, because each view update below fires only when the
        // block that computes its value also ran.
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelRateLastTime = null;
        java.lang.String mMFormViewModelRateLastTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMFormViewModelRateLast = null;
        java.lang.Integer mMFormViewModelRateLastGetValue = null;
        java.lang.String mboundView18AndroidStringModuleDeviceWatchRateBpm = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMFormViewModelSleepHasData = null;
        java.lang.Boolean mMFormViewModelSleepHasDataGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepHasData = false;
        int mMFormViewModelSleepHasDataViewVISIBLEViewGONE = 0;
        int mMFormViewModelSleepHasDataViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMFormViewModelIsSupport24HourRate = null;
        java.lang.Boolean mMFormViewModelIsSupport24HourRateGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelIsSupport24HourRate = false;
        int mMFormViewModelIsSupport24HourRateViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMFormViewModelSleepTotalTime = null;
        java.lang.Integer mMFormViewModelSleepTotalTimeGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepTotalTime = 0;
        java.lang.String mboundView11AndroidStringModuleDeviceWatchNewRequireTimeHourMinute = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelRateDate = null;
        java.lang.String mMFormViewModelRateDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelStepDate = null;
        java.lang.String mMFormViewModelStepDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelEndTime = null;
        java.lang.String mMFormViewModelEndTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMFormViewModelRateHasData = null;
        java.lang.Boolean mMFormViewModelRateHasDataGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelRateHasData = false;
        int mMFormViewModelRateHasDataViewVISIBLEViewGONE = 0;
        int mMFormViewModelRateHasDataViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelBeginTime = null;
        java.lang.String mMFormViewModelBeginTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMFormViewModelStepTarget = null;
        java.lang.Integer mMFormViewModelStepTargetGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepTarget = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMFormViewModelStepNum = null;
        java.lang.Integer mMFormViewModelStepNumGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepNum = 0;
        boolean mMFormViewModelStepNumReachedStepTarget = false;
        java.lang.String mboundView4AndroidStringModuleDeviceWatchReachedModuleDeviceWatchStepKeepGoing = null;
        int mboundView4ColorModuleWatchStepColorText999 = 0;
        java.lang.String mboundView7AndroidStringModuleDeviceWatchNumFormat = null;
        java.lang.String mboundView3AndroidStringModuleDeviceWatchStepNum = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMFormViewModelSleepDate = null;
        java.lang.String mMFormViewModelSleepDateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMFormViewModelStepHasData = null;
        java.lang.Boolean mMFormViewModelStepHasDataGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepHasData = false;
        int mMFormViewModelStepHasDataViewVISIBLEViewGONE = 0;
        int mMFormViewModelStepHasDataViewGONEViewVISIBLE = 0;

        // 0xffff covers flags 0 to 15, so this skips all reading when nothing is pending.
        if ((dirtyFlags & 0xffffL) != 0) {


            // 0xc001 is 0x8000 | 0x4000 | 0x1, so this block reruns on invalidateAll, on a new
            // view model, or on a change in slot 0. Every block below uses the same three-part
            // pattern with its own slot bit.
            if ((dirtyFlags & 0xc001L) != 0) {

                    // With no view model the LiveData reference stays null. That null then
                    // unregisters the slot and leaves the text value null.
                    if (mMFormViewModel != null) {
                        // read FormViewModel.mRateLastTime
                        mMFormViewModelRateLastTime = mMFormViewModel.mRateLastTime;
                    }
                // Moves slot 0's observer to the current LiveData, or removes it when the
                // reference is null. The slot number must match case 0 in onFieldChange.
                updateLiveDataRegistration(0, mMFormViewModelRateLastTime);


                if (mMFormViewModelRateLastTime != null) {
                    // read FormViewModel.mRateLastTime.getValue()
                    mMFormViewModelRateLastTimeGetValue = mMFormViewModelRateLastTime.getValue();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mRateLast
                        mMFormViewModelRateLast = mMFormViewModel.mRateLast;
                    }
                updateLiveDataRegistration(1, mMFormViewModelRateLast);


                if (mMFormViewModelRateLast != null) {
                    // read FormViewModel.mRateLast.getValue()
                    mMFormViewModelRateLastGetValue = mMFormViewModelRateLast.getValue();
                }


                // Formats the boxed rate into the bpm string resource. The Integer is passed as
                // is, so unlike the unboxed values elsewhere, a null is not turned into 0 here.
                mboundView18AndroidStringModuleDeviceWatchRateBpm = mboundView18.getResources().getString(R.string.module_device_watch_rate_bpm, mMFormViewModelRateLastGetValue);
            }
            // safeUnbox maps a null Boolean to false. With no value yet, the sleep data view
            // mboundView9 is hidden and its alternative mboundView14 is shown; both come from one
            // boolean, so they are always opposite.
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mSleepHasData
                        mMFormViewModelSleepHasData = mMFormViewModel.mSleepHasData;
                    }
                updateLiveDataRegistration(2, mMFormViewModelSleepHasData);


                if (mMFormViewModelSleepHasData != null) {
                    // read FormViewModel.mSleepHasData.getValue()
                    mMFormViewModelSleepHasDataGetValue = mMFormViewModelSleepHasData.getValue();
                }


                // read safeUnbox(FormViewModel.mSleepHasData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepHasData = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelSleepHasDataGetValue);

                if((dirtyFlags & 0xc004L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepHasData) {
                            dirtyFlags |= 0x2800000L;
                    }
                    else {
                            dirtyFlags |= 0x1400000L;
                    }
                }
                // read safeUnbox(FormViewModel.mSleepHasData.getValue()) ? View.VISIBLE : View.GONE
                mMFormViewModelSleepHasDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepHasData) ? (View.VISIBLE) : (View.GONE));
                // read safeUnbox(FormViewModel.mSleepHasData.getValue()) ? View.GONE : View.VISIBLE
                mMFormViewModelSleepHasDataViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepHasData) ? (View.GONE) : (View.VISIBLE));
            }
            // The support flag drives only flRate's visibility, and a null value counts as false,
            // which hides it.
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mIsSupport24HourRate
                        mMFormViewModelIsSupport24HourRate = mMFormViewModel.mIsSupport24HourRate;
                    }
                updateLiveDataRegistration(3, mMFormViewModelIsSupport24HourRate);


                if (mMFormViewModelIsSupport24HourRate != null) {
                    // read FormViewModel.mIsSupport24HourRate.getValue()
                    mMFormViewModelIsSupport24HourRateGetValue = mMFormViewModelIsSupport24HourRate.getValue();
                }


                // read safeUnbox(FormViewModel.mIsSupport24HourRate.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelIsSupport24HourRate = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelIsSupport24HourRateGetValue);

                if((dirtyFlags & 0xc008L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelIsSupport24HourRate) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // read safeUnbox(FormViewModel.mIsSupport24HourRate.getValue()) ? View.VISIBLE : View.GONE
                mMFormViewModelIsSupport24HourRateViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelIsSupport24HourRate) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: a total of 135 gives the format arguments 135 / 60 = 2 and 135 % 60 = 15. A
            // null total unboxes to 0 and yields 0 and 0.
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mSleepTotalTime
                        mMFormViewModelSleepTotalTime = mMFormViewModel.mSleepTotalTime;
                    }
                updateLiveDataRegistration(4, mMFormViewModelSleepTotalTime);


                if (mMFormViewModelSleepTotalTime != null) {
                    // read FormViewModel.mSleepTotalTime.getValue()
                    mMFormViewModelSleepTotalTimeGetValue = mMFormViewModelSleepTotalTime.getValue();
                }


                // read safeUnbox(FormViewModel.mSleepTotalTime.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepTotalTime = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelSleepTotalTimeGetValue);


                // total minutes split into hours and remaining minutes
                mboundView11AndroidStringModuleDeviceWatchNewRequireTimeHourMinute = mboundView11.getResources().getString(R.string.module_device_watch_new_require_time_hour_minute, androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepTotalTime / 60, androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelSleepTotalTime % 60);
            }
            // The date strings for the rate, step and sleep views and the sleep begin and end
            // times are handed to setText unformatted, nulls included.
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mRateDate
                        mMFormViewModelRateDate = mMFormViewModel.mRateDate;
                    }
                updateLiveDataRegistration(5, mMFormViewModelRateDate);


                if (mMFormViewModelRateDate != null) {
                    // read FormViewModel.mRateDate.getValue()
                    mMFormViewModelRateDateGetValue = mMFormViewModelRateDate.getValue();
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mStepDate
                        mMFormViewModelStepDate = mMFormViewModel.mStepDate;
                    }
                updateLiveDataRegistration(6, mMFormViewModelStepDate);


                if (mMFormViewModelStepDate != null) {
                    // read FormViewModel.mStepDate.getValue()
                    mMFormViewModelStepDateGetValue = mMFormViewModelStepDate.getValue();
                }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mEndTime
                        mMFormViewModelEndTime = mMFormViewModel.mEndTime;
                    }
                updateLiveDataRegistration(7, mMFormViewModelEndTime);


                if (mMFormViewModelEndTime != null) {
                    // read FormViewModel.mEndTime.getValue()
                    mMFormViewModelEndTimeGetValue = mMFormViewModelEndTime.getValue();
                }
            }
            // Rate has-data chooses between mboundView16, shown with data, and mboundView20, shown
            // without. Both are set from one boolean in the same block, so they are always
            // opposite; null means no data.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mRateHasData
                        mMFormViewModelRateHasData = mMFormViewModel.mRateHasData;
                    }
                updateLiveDataRegistration(8, mMFormViewModelRateHasData);


                if (mMFormViewModelRateHasData != null) {
                    // read FormViewModel.mRateHasData.getValue()
                    mMFormViewModelRateHasDataGetValue = mMFormViewModelRateHasData.getValue();
                }


                // read safeUnbox(FormViewModel.mRateHasData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelRateHasData = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelRateHasDataGetValue);

                if((dirtyFlags & 0xc100L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelRateHasData) {
                            dirtyFlags |= 0x20020000L;
                    }
                    else {
                            dirtyFlags |= 0x10010000L;
                    }
                }
                // read safeUnbox(FormViewModel.mRateHasData.getValue()) ? View.GONE : View.VISIBLE
                mMFormViewModelRateHasDataViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelRateHasData) ? (View.GONE) : (View.VISIBLE));
                // read safeUnbox(FormViewModel.mRateHasData.getValue()) ? View.VISIBLE : View.GONE
                mMFormViewModelRateHasDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelRateHasData) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mBeginTime
                        mMFormViewModelBeginTime = mMFormViewModel.mBeginTime;
                    }
                updateLiveDataRegistration(9, mMFormViewModelBeginTime);


                if (mMFormViewModelBeginTime != null) {
                    // read FormViewModel.mBeginTime.getValue()
                    mMFormViewModelBeginTimeGetValue = mMFormViewModelBeginTime.getValue();
                }
            }
            // 0xcc00 includes slot 10 (target) and slot 11 (count) because the reached test needs
            // both, so a change in either recomputes the label and color. Example: 8000 steps
            // against a 10000 target gives false, so mboundView4 gets the keep-going string in
            // text_999. 10000 against 10000 gives true. With both null, 0 >= 0 makes the label
            // read reached.
            if ((dirtyFlags & 0xcc00L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mStepTarget
                        mMFormViewModelStepTarget = mMFormViewModel.mStepTarget;
                        // read FormViewModel.mStepNum
                        mMFormViewModelStepNum = mMFormViewModel.mStepNum;
                    }
                // Both observers are refreshed together, so a new view model re-registers the pair
                // in one pass.
                updateLiveDataRegistration(10, mMFormViewModelStepTarget);
                updateLiveDataRegistration(11, mMFormViewModelStepNum);


                if (mMFormViewModelStepTarget != null) {
                    // read FormViewModel.mStepTarget.getValue()
                    mMFormViewModelStepTargetGetValue = mMFormViewModelStepTarget.getValue();
                }
                if (mMFormViewModelStepNum != null) {
                    // read FormViewModel.mStepNum.getValue()
                    mMFormViewModelStepNumGetValue = mMFormViewModelStepNum.getValue();
                }


                // read safeUnbox(FormViewModel.mStepTarget.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepTarget = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelStepTargetGetValue);
                // read safeUnbox(FormViewModel.mStepNum.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepNum = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelStepNumGetValue);
                // read safeUnbox(FormViewModel.mStepNum.getValue()) >= safeUnbox(FormViewModel.mStepTarget.getValue())
                mMFormViewModelStepNumReachedStepTarget = (androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepNum) >= (androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepTarget);

                if((dirtyFlags & 0xcc00L) != 0) {
                    if(mMFormViewModelStepNumReachedStepTarget) {
                            dirtyFlags |= 0x8080000L;
                    }
                    else {
                            dirtyFlags |= 0x4040000L;
                    }
                }
                // read stepNum >= stepTarget ? @string/module_device_watch_reached : @string/module_device_watch_step_keep_going
                mboundView4AndroidStringModuleDeviceWatchReachedModuleDeviceWatchStepKeepGoing = ((mMFormViewModelStepNumReachedStepTarget) ? (mboundView4.getResources().getString(R.string.module_device_watch_reached)) : (mboundView4.getResources().getString(R.string.module_device_watch_step_keep_going)));
                // read stepNum >= stepTarget ? @color/module_watch_step : @color/text_999
                mboundView4ColorModuleWatchStepColorText999 = ((mMFormViewModelStepNumReachedStepTarget) ? (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView4, R.color.module_watch_step)) : (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView4, R.color.text_999)));
                // A nested mask narrows the work: the target text is rebuilt only when slot 10, 14
                // or 15 is set, even though the outer block also runs for a count change. Like the
                // bpm text, it formats the boxed Integer.
                if ((dirtyFlags & 0xc400L) != 0) {

                    mboundView7AndroidStringModuleDeviceWatchNumFormat = mboundView7.getResources().getString(R.string.module_device_watch_num_format, mMFormViewModelStepTargetGetValue);
                }
                // Likewise, the count text is rebuilt only when slot 11, 14 or 15 is set, and it
                // also formats the boxed value.
                if ((dirtyFlags & 0xc800L) != 0) {

                    mboundView3AndroidStringModuleDeviceWatchStepNum = mboundView3.getResources().getString(R.string.module_device_watch_step_num, mMFormViewModelStepNumGetValue);
                }
            }
            // The sleep date is only read here; it goes to mboundView10 under the matching 0xd000
            // mask.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mSleepDate
                        mMFormViewModelSleepDate = mMFormViewModel.mSleepDate;
                    }
                updateLiveDataRegistration(12, mMFormViewModelSleepDate);


                if (mMFormViewModelSleepDate != null) {
                    // read FormViewModel.mSleepDate.getValue()
                    mMFormViewModelSleepDateGetValue = mMFormViewModelSleepDate.getValue();
                }
            }
            // Step has-data toggles mboundView1 (data) and mboundView8 (no data) as an exclusive
            // pair, and a null value means no data.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (mMFormViewModel != null) {
                        // read FormViewModel.mStepHasData
                        mMFormViewModelStepHasData = mMFormViewModel.mStepHasData;
                    }
                updateLiveDataRegistration(13, mMFormViewModelStepHasData);


                if (mMFormViewModelStepHasData != null) {
                    // read FormViewModel.mStepHasData.getValue()
                    mMFormViewModelStepHasDataGetValue = mMFormViewModelStepHasData.getValue();
                }


                // read safeUnbox(FormViewModel.mStepHasData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepHasData = androidx.databinding.ViewDataBinding.safeUnbox(mMFormViewModelStepHasDataGetValue);

                if((dirtyFlags & 0xe000L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepHasData) {
                            dirtyFlags |= 0x280000000L;
                    }
                    else {
                            dirtyFlags |= 0x140000000L;
                    }
                }
                // read safeUnbox(FormViewModel.mStepHasData.getValue()) ? View.GONE : View.VISIBLE
                mMFormViewModelStepHasDataViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepHasData) ? (View.GONE) : (View.VISIBLE));
                // read safeUnbox(FormViewModel.mStepHasData.getValue()) ? View.VISIBLE : View.GONE
                mMFormViewModelStepHasDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepHasData) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc008L) != 0) {
            // flRate is a superclass field. Its visibility follows the support flag alone,
            // independent of the rate has-data pair set further down.
            this.flRate.setVisibility(mMFormViewModelIsSupport24HourRateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe000L) != 0) {
            this.mboundView1.setVisibility(mMFormViewModelStepHasDataViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(mMFormViewModelStepHasDataViewGONEViewVISIBLE);
        }
        // Each sleep text (date, duration, begin and end time) has its own flag, so a change to
        // one does not rewrite the others.
        if ((dirtyFlags & 0xd000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, mMFormViewModelSleepDateGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, mboundView11AndroidStringModuleDeviceWatchNewRequireTimeHourMinute);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, mMFormViewModelBeginTimeGetValue);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, mMFormViewModelEndTimeGetValue);
        }
        // The sleep pair is written together from the same boolean, which keeps exactly one of
        // mboundView14 and mboundView9 visible.
        if ((dirtyFlags & 0xc004L) != 0) {
            this.mboundView14.setVisibility(mMFormViewModelSleepHasDataViewGONEViewVISIBLE);
            this.mboundView9.setVisibility(mMFormViewModelSleepHasDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            this.mboundView16.setVisibility(mMFormViewModelRateHasDataViewVISIBLEViewGONE);
            this.mboundView20.setVisibility(mMFormViewModelRateHasDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, mMFormViewModelRateDateGetValue);
        }
        // The bpm text is rebuilt only on slot 1, while the last-time text below depends on slot
        // 0, so the two can update independently.
        if ((dirtyFlags & 0xc002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, mboundView18AndroidStringModuleDeviceWatchRateBpm);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, mMFormViewModelRateLastTimeGetValue);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mMFormViewModelStepDateGetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            // setMax runs before setProgress because ProgressBar clamps progress to its current
            // max. For example, if the target rises from 5000 to 10000 while steps reach 7000 in
            // the same pass, setting progress first would clamp it to 5000. A null target unboxes
            // to 0.
            this.mboundView5.setMax(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepTarget);
        }
        if ((dirtyFlags & 0xc800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3AndroidStringModuleDeviceWatchStepNum);
            // Progress is the raw step count, measured against the target set just above as the
            // bar's max. A null count becomes 0.
            this.mboundView5.setProgress(androidxDatabindingViewDataBindingSafeUnboxMMFormViewModelStepNum);
        }
        // The label and its color come from the same reached test, so they always agree.
        if ((dirtyFlags & 0xcc00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidStringModuleDeviceWatchReachedModuleDeviceWatchStepKeepGoing);
            this.mboundView4.setTextColor(mboundView4ColorModuleWatchStepColorText999);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, mboundView7AndroidStringModuleDeviceWatchNumFormat);
        }
        // mboundView6 depends on no view-model data. Only a full invalidate (0x8000) writes it,
        // with a fixed 0 run through the same format used for the step target.
        if ((dirtyFlags & 0x8000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, this.mboundView6.getResources().getString(R.string.module_device_watch_num_format, 0));
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): mMFormViewModel.mRateLastTime
        flag 1 (0x2L): mMFormViewModel.mRateLast
        flag 2 (0x4L): mMFormViewModel.mSleepHasData
        flag 3 (0x8L): mMFormViewModel.mIsSupport24HourRate
        flag 4 (0x10L): mMFormViewModel.mSleepTotalTime
        flag 5 (0x20L): mMFormViewModel.mRateDate
        flag 6 (0x40L): mMFormViewModel.mStepDate
        flag 7 (0x80L): mMFormViewModel.mEndTime
        flag 8 (0x100L): mMFormViewModel.mRateHasData
        flag 9 (0x200L): mMFormViewModel.mBeginTime
        flag 10 (0x400L): mMFormViewModel.mStepTarget
        flag 11 (0x800L): mMFormViewModel.mStepNum
        flag 12 (0x1000L): mMFormViewModel.mSleepDate
        flag 13 (0x2000L): mMFormViewModel.mStepHasData
        flag 14 (0x4000L): mMFormViewModel
        flag 15 (0x8000L): invalidateAll
    flag mapping end*/
}
