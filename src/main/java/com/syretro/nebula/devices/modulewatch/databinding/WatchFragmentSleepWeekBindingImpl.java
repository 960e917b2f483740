package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepWeekViewModel;

/**
 * Binds the weekly sleep layout to a SleepWeekViewModel. Each LiveData the layout reads owns one
 * slot number, and three things must agree: its onFieldChange case, its updateLiveDataRegistration
 * slot and its bit in mDirtyFlags, where slot n is bit 1<<n (see the flag mapping at the end). Bit
 * 13 marks a new view model and bit 14 a full invalidation. Every update mask includes both bits,
 * so either one refreshes every view.
 */
public final class WatchFragmentSleepWeekBindingImpl extends WatchFragmentSleepWeekBinding implements com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener {

    @NonNull
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ViewPager2 has no binding expression, so it is found by id and given the last index,
        // 15, of the 16-slot bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_week_sleep, 15);
    }
    // views
    @NonNull
    public final android.widget.ImageButton mboundView1;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.LinearLayout mboundView12;
    @NonNull
    public final android.widget.TextView mboundView13;
    @NonNull
    public final android.widget.TextView mboundView14;
    @NonNull
    public final android.widget.ImageButton mboundView2;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.FrameLayout mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    public final com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener mCallback32;
    @Nullable
    public final com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener mCallback33;

    public WatchFragmentSleepWeekBindingImpl(@NonNull View root) {
        // 16 is the bindings array size: indices 0 to 14 are the layout's bound views and 15 comes
        // from the id table above.
        this(root, mapBindings(null, root, 16, null, sViewsWithIds));
    }
    private WatchFragmentSleepWeekBindingImpl(View root, Object[] bindings) {
        // Index 3 is tvWeek and index 15 the pager. The parent binding keeps both as fields, which
        // is why they are not assigned here.
        super(null, root
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Each cast must match the element type in the layout; if that type changes, the cast
        // throws at inflation.
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvWeek.setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener(1, 3, this);
        mCallback33 = new com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener(2, 3, this);
        // Schedules the first bind with everything dirty; otherwise the views keep layout defaults
        // until some other change requests a rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 14 is in every update mask, so this one bit already
                // refreshes all views and any pending field bits add nothing.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a flag set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 57 is the id also passed to notifyPropertyChanged in the setter. Any other id returns
        // false to report it was not handled.
        if (57 == variableId) {
            setMSleepWeekViewModel((SleepWeekViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMSleepWeekViewModel(@Nullable SleepWeekViewModel MSleepWeekViewModel) {
        // The field is written before bit 13 is set under the lock, so a bind pass that sees the
        // bit also sees the new view model.
        this.mMSleepWeekViewModel = MSleepWeekViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Null is accepted; every view then binds to its empty default (null text, 0 minutes,
        // false flags).
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeMMSleepWeekViewModelMEndTimeStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMMSleepWeekViewModelMBeginTimeStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMMSleepWeekViewModelMDateStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMMSleepWeekViewModelMSleepTotalTimeAverage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeMMSleepWeekViewModelMHasData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeMMSleepWeekViewModelMLastEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeMMSleepWeekViewModelMSleepLightTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeMMSleepWeekViewModelMAwakeTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeMMSleepWeekViewModelMSleepDeepTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeMMSleepWeekViewModelMSleepStatusDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeMMSleepWeekViewModelMSleepStatus((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeMMSleepWeekViewModelMSleepTotalTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeMMSleepWeekViewModelMNextEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMEndTimeStr(androidx.lifecycle.MutableLiveData<java.lang.String> MMSleepWeekViewModelMEndTimeStr, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value as a whole, sets the slot's bit. Other
        // ids return false, and the other handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMBeginTimeStr(androidx.lifecycle.MutableLiveData<java.lang.String> MMSleepWeekViewModelMBeginTimeStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMDateStr(androidx.lifecycle.MutableLiveData<java.lang.String> MMSleepWeekViewModelMDateStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepTotalTimeAverage(androidx.lifecycle.MutableLiveData<java.lang.Integer> MMSleepWeekViewModelMSleepTotalTimeAverage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMHasData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MMSleepWeekViewModelMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMLastEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MMSleepWeekViewModelMLastEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepLightTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> MMSleepWeekViewModelMSleepLightTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMAwakeTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> MMSleepWeekViewModelMAwakeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepDeepTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> MMSleepWeekViewModelMSleepDeepTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepStatusDesc(androidx.lifecycle.MutableLiveData<java.lang.String> MMSleepWeekViewModelMSleepStatusDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepStatus(androidx.lifecycle.MutableLiveData<java.lang.String> MMSleepWeekViewModelMSleepStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMSleepTotalTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> MMSleepWeekViewModelMSleepTotalTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepWeekViewModelMNextEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MMSleepWeekViewModelMNextEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies only the parts whose flags are set. Each mask is the field's own bit plus 0x6000, so
     * 0x6001 updates the end-time text for bit 0, 13 or 14.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change that arrives mid-bind
        // sets a fresh bit for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works on one view model even if the setter runs meanwhile.
        SleepWeekViewModel mMSleepWeekViewModel = this.mMSleepWeekViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMSleepWeekViewModelMEndTimeStr = null;
        java.lang.String mMSleepWeekViewModelMEndTimeStrGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMSleepWeekViewModelMBeginTimeStr = null;
        java.lang.String mMSleepWeekViewModelMBeginTimeStrGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMSleepWeekViewModelMDateStr = null;
        java.lang.String mMSleepWeekViewModelMDateStrGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMSleepWeekViewModelMSleepTotalTimeAverage = null;
        java.lang.Integer mMSleepWeekViewModelMSleepTotalTimeAverageGetValue = null;
        int mMSleepWeekViewModelMSleepTotalTimeAverageSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMSleepWeekViewModelMHasData = null;
        java.lang.Boolean mMSleepWeekViewModelMHasDataGetValue = null;
        boolean mMSleepWeekViewModelMHasDataSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMSleepWeekViewModelMLastEnable = null;
        java.lang.Boolean mMSleepWeekViewModelMLastEnableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMSleepWeekViewModelMSleepLightTime = null;
        java.lang.Integer mMSleepWeekViewModelMSleepLightTimeValue = null;
        int mMSleepWeekViewModelMSleepLightTimeSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMSleepWeekViewModelMAwakeTime = null;
        java.lang.Integer mMSleepWeekViewModelMAwakeTimeValue = null;
        int mMSleepWeekViewModelMAwakeTimeSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMSleepWeekViewModelMSleepDeepTime = null;
        java.lang.Integer mMSleepWeekViewModelMSleepDeepTimeValue = null;
        int mMSleepWeekViewModelMSleepDeepTimeSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMSleepWeekViewModelMSleepStatusDesc = null;
        java.lang.String mMSleepWeekViewModelMSleepStatusDescGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMSleepWeekViewModelMSleepStatus = null;
        java.lang.String mMSleepWeekViewModelMSleepStatusGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMSleepWeekViewModelMSleepTotalTime = null;
        java.lang.Integer mMSleepWeekViewModelMSleepTotalTimeValue = null;
        int mMSleepWeekViewModelMSleepTotalTimeSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMSleepWeekViewModelMNextEnable = null;
        java.lang.Boolean mMSleepWeekViewModelMNextEnableGetValue = null;
        java.lang.String averageText = null;
        java.lang.String deepTimeText = null;
        java.lang.String awakeTimeText = null;
        java.lang.String sleepAverage = null;
        java.lang.String lightTimeText = null;
        java.lang.String totalTimeText = null;

        // 0x7fff is bits 0 to 14, the only bits the setters and change handlers store. Bits 15 to
        // 18 are set only in the local copy below.
        if ((dirtyFlags & 0x7fffL) != 0) {


            if ((dirtyFlags & 0x6001L) != 0) {
                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mEndTimeStr
                        mMSleepWeekViewModelMEndTimeStr = mMSleepWeekViewModel.mEndTimeStr;
                    }
                    // With no view model, slot 0 is registered with null and the end-time text is
                    // set to null.
                    updateLiveDataRegistration(0, mMSleepWeekViewModelMEndTimeStr);


                    if (mMSleepWeekViewModelMEndTimeStr != null) {
                        // read mMSleepWeekViewModel.mEndTimeStr.getValue()
                        mMSleepWeekViewModelMEndTimeStrGetValue = mMSleepWeekViewModelMEndTimeStr.getValue();
                    }
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mBeginTimeStr
                        mMSleepWeekViewModelMBeginTimeStr = mMSleepWeekViewModel.mBeginTimeStr;
                    }
                    updateLiveDataRegistration(1, mMSleepWeekViewModelMBeginTimeStr);


                    if (mMSleepWeekViewModelMBeginTimeStr != null) {
                        // read mMSleepWeekViewModel.mBeginTimeStr.getValue()
                        mMSleepWeekViewModelMBeginTimeStrGetValue = mMSleepWeekViewModelMBeginTimeStr.getValue();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mDateStr
                        mMSleepWeekViewModelMDateStr = mMSleepWeekViewModel.mDateStr;
                    }
                    updateLiveDataRegistration(2, mMSleepWeekViewModelMDateStr);


                    if (mMSleepWeekViewModelMDateStr != null) {
                        // read mMSleepWeekViewModel.mDateStr.getValue()
                        mMSleepWeekViewModelMDateStrGetValue = mMSleepWeekViewModelMDateStr.getValue();
                    }
            }
            // 0x6118 joins mHasData's bit 4 with bit 3 (average) and bit 8 (deep time). The text
            // in mboundView4 depends on all three, so mHasData must be read when any of them
            // changes.
            if ((dirtyFlags & 0x6118L) != 0) {


                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mHasData
                        mMSleepWeekViewModelMHasData = mMSleepWeekViewModel.mHasData;
                    }
                    updateLiveDataRegistration(4, mMSleepWeekViewModelMHasData);


                    if (mMSleepWeekViewModelMHasData != null) {
                        // read mMSleepWeekViewModel.mHasData.getValue()
                        mMSleepWeekViewModelMHasDataGetValue = mMSleepWeekViewModelMHasData.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModel.mHasData.getValue())
                    mMSleepWeekViewModelMHasDataSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMHasDataGetValue);
                // Bits 15 to 18 record the mHasData outcome for this pass only: 16 or 15 for
                // visibility, 18 or 17 for the average text. Only bit 18 is tested later, so the
                // average is formatted only when there is data.
                if((dirtyFlags & 0x6010L) != 0) {
                    if(mMSleepWeekViewModelMHasDataSafeUnbox) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x6118L) != 0) {
                    if(mMSleepWeekViewModelMHasDataSafeUnbox) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mLastEnable
                        mMSleepWeekViewModelMLastEnable = mMSleepWeekViewModel.mLastEnable;
                    }
                    updateLiveDataRegistration(5, mMSleepWeekViewModelMLastEnable);


                    if (mMSleepWeekViewModelMLastEnable != null) {
                        // read mMSleepWeekViewModel.mLastEnable.getValue()
                        mMSleepWeekViewModelMLastEnableGetValue = mMSleepWeekViewModelMLastEnable.getValue();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {


                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mSleepLightTime
                        mMSleepWeekViewModelMSleepLightTime = mMSleepWeekViewModel.mSleepLightTime;
                    }
                    updateLiveDataRegistration(6, mMSleepWeekViewModelMSleepLightTime);


                    if (mMSleepWeekViewModelMSleepLightTime != null) {
                        // read mMSleepWeekViewModel.mSleepLightTime.getValue()
                        mMSleepWeekViewModelMSleepLightTimeValue = mMSleepWeekViewModelMSleepLightTime.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModel.mSleepLightTime.getValue())
                    mMSleepWeekViewModelMSleepLightTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMSleepLightTimeValue);

                    // Splits minutes into hours and minutes: 135 gives 2 and 15. A null value
                    // unboxes to 0 and gives 0 and 0. A negative value gives a negative hour and
                    // minute, because Java division truncates toward zero (-75 gives -1 and -15).
                    lightTimeText = (mboundView8.getResources().getString(R.string.module_device_watch_format_hour_minuter, mMSleepWeekViewModelMSleepLightTimeSafeUnbox / 60, mMSleepWeekViewModelMSleepLightTimeSafeUnbox % 60));
            }
            if ((dirtyFlags & 0x6080L) != 0) {


                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mAwakeTime
                        mMSleepWeekViewModelMAwakeTime = mMSleepWeekViewModel.mAwakeTime;
                    }
                    updateLiveDataRegistration(7, mMSleepWeekViewModelMAwakeTime);


                    if (mMSleepWeekViewModelMAwakeTime != null) {
                        // read mMSleepWeekViewModel.mAwakeTime.getValue()
                        mMSleepWeekViewModelMAwakeTimeValue = mMSleepWeekViewModelMAwakeTime.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModel.mAwakeTime.getValue())
                    mMSleepWeekViewModelMAwakeTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMAwakeTimeValue);

                    // Same hours/minutes split as the light-sleep text.
                    awakeTimeText = (mboundView9.getResources().getString(R.string.module_device_watch_format_hour_minuter, mMSleepWeekViewModelMAwakeTimeSafeUnbox / 60, mMSleepWeekViewModelMAwakeTimeSafeUnbox % 60));
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mSleepDeepTime
                        mMSleepWeekViewModelMSleepDeepTime = mMSleepWeekViewModel.mSleepDeepTime;
                    }
                    updateLiveDataRegistration(8, mMSleepWeekViewModelMSleepDeepTime);


                    if (mMSleepWeekViewModelMSleepDeepTime != null) {
                        // read mMSleepWeekViewModel.mSleepDeepTime.getValue()
                        mMSleepWeekViewModelMSleepDeepTimeValue = mMSleepWeekViewModelMSleepDeepTime.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModel.mSleepDeepTime.getValue())
                    mMSleepWeekViewModelMSleepDeepTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMSleepDeepTimeValue);

                    // Same hours/minutes split; mSleepDeepTime also feeds the average text below.
                    deepTimeText = (mboundView7.getResources().getString(R.string.module_device_watch_format_hour_minuter, mMSleepWeekViewModelMSleepDeepTimeSafeUnbox / 60, mMSleepWeekViewModelMSleepDeepTimeSafeUnbox % 60));
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mSleepStatusDesc
                        mMSleepWeekViewModelMSleepStatusDesc = mMSleepWeekViewModel.mSleepStatusDesc;
                    }
                    updateLiveDataRegistration(9, mMSleepWeekViewModelMSleepStatusDesc);


                    if (mMSleepWeekViewModelMSleepStatusDesc != null) {
                        // read mMSleepWeekViewModel.mSleepStatusDesc.getValue()
                        mMSleepWeekViewModelMSleepStatusDescGetValue = mMSleepWeekViewModelMSleepStatusDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mSleepStatus
                        mMSleepWeekViewModelMSleepStatus = mMSleepWeekViewModel.mSleepStatus;
                    }
                    updateLiveDataRegistration(10, mMSleepWeekViewModelMSleepStatus);


                    if (mMSleepWeekViewModelMSleepStatus != null) {
                        // read mMSleepWeekViewModel.mSleepStatus.getValue()
                        mMSleepWeekViewModelMSleepStatusGetValue = mMSleepWeekViewModelMSleepStatus.getValue();
                    }
            }
            if ((dirtyFlags & 0x6800L) != 0) {


                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mSleepTotalTime
                        mMSleepWeekViewModelMSleepTotalTime = mMSleepWeekViewModel.mSleepTotalTime;
                    }
                    updateLiveDataRegistration(11, mMSleepWeekViewModelMSleepTotalTime);


                    if (mMSleepWeekViewModelMSleepTotalTime != null) {
                        // read mMSleepWeekViewModel.mSleepTotalTime.getValue()
                        mMSleepWeekViewModelMSleepTotalTimeValue = mMSleepWeekViewModelMSleepTotalTime.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModel.mSleepTotalTime.getValue())
                    mMSleepWeekViewModelMSleepTotalTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMSleepTotalTimeValue);

                    // Same hours/minutes split as the light-sleep text.
                    totalTimeText = (mboundView6.getResources().getString(R.string.module_device_watch_format_hour_minuter, mMSleepWeekViewModelMSleepTotalTimeSafeUnbox / 60, mMSleepWeekViewModelMSleepTotalTimeSafeUnbox % 60));
            }
            if ((dirtyFlags & 0x7000L) != 0) {

                    if (mMSleepWeekViewModel != null) {
                        // read mMSleepWeekViewModel.mNextEnable
                        mMSleepWeekViewModelMNextEnable = mMSleepWeekViewModel.mNextEnable;
                    }
                    updateLiveDataRegistration(12, mMSleepWeekViewModelMNextEnable);


                    if (mMSleepWeekViewModelMNextEnable != null) {
                        // read mMSleepWeekViewModel.mNextEnable.getValue()
                        mMSleepWeekViewModelMNextEnableGetValue = mMSleepWeekViewModelMNextEnable.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            // average total and deep sleep are only shown when there is data
            if (mMSleepWeekViewModel != null) {
                // read mMSleepWeekViewModel.mSleepTotalTimeAverage
                mMSleepWeekViewModelMSleepTotalTimeAverage = mMSleepWeekViewModel.mSleepTotalTimeAverage;
                // read mMSleepWeekViewModel.mSleepDeepTime
                mMSleepWeekViewModelMSleepDeepTime = mMSleepWeekViewModel.mSleepDeepTime;
            }
            // Slot 3 is registered only on this branch, so changes to the average are observed
            // only once a pass has seen mHasData true. Slot 8 is registered here too because the
            // average also uses deep sleep.
            updateLiveDataRegistration(3, mMSleepWeekViewModelMSleepTotalTimeAverage);
            updateLiveDataRegistration(8, mMSleepWeekViewModelMSleepDeepTime);


            if (mMSleepWeekViewModelMSleepTotalTimeAverage != null) {
                // read mMSleepWeekViewModel.mSleepTotalTimeAverage.getValue()
                mMSleepWeekViewModelMSleepTotalTimeAverageGetValue = mMSleepWeekViewModelMSleepTotalTimeAverage.getValue();
            }
            if (mMSleepWeekViewModelMSleepDeepTime != null) {
                // read mMSleepWeekViewModel.mSleepDeepTime.getValue()
                mMSleepWeekViewModelMSleepDeepTimeValue = mMSleepWeekViewModelMSleepDeepTime.getValue();
            }
            mMSleepWeekViewModelMSleepTotalTimeAverageSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMSleepTotalTimeAverageGetValue);
            mMSleepWeekViewModelMSleepDeepTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMSleepDeepTimeValue);

            // Arguments are average hours, average minutes, deep hours and deep minutes: 450 and
            // 90 minutes give 7, 30, 1, 30.
            averageText = (mboundView4.getResources().getString(R.string.module_device_watch_format_sleep_average, mMSleepWeekViewModelMSleepTotalTimeAverageSafeUnbox / 60, mMSleepWeekViewModelMSleepTotalTimeAverageSafeUnbox % 60, mMSleepWeekViewModelMSleepDeepTimeSafeUnbox / 60, mMSleepWeekViewModelMSleepDeepTimeSafeUnbox % 60));
        }
        if ((dirtyFlags & 0x6118L) != 0) {

                // averageText is still null on the no-data branch, because bit 18 was not set.
                if(!mMSleepWeekViewModelMHasDataSafeUnbox) {
                    sleepAverage = mboundView4.getResources().getString(R.string.module_device_watch_no_data_sleep);
                }
                else {
                    sleepAverage = averageText;
                }
        }
        if ((dirtyFlags & 0x4000L) != 0) {

            // Listeners are set only on a full invalidation, which the constructor triggers. They
            // read the view model at click time, so a later view-model swap needs no rebinding
            // here.
            this.mboundView1.setOnClickListener(mCallback32);
            this.mboundView2.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // A null or unset mLastEnable disables the back button.
            this.mboundView1.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMLastEnableGetValue));
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, mMSleepWeekViewModelMBeginTimeStrGetValue);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, mMSleepWeekViewModelMEndTimeStrGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            // When mHasData is false or null, GONE hides both views and frees their space.
            this.mboundView12.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMHasDataGetValue) ? View.VISIBLE : View.GONE);
            this.mboundView5.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMHasDataGetValue) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, mMSleepWeekViewModelMSleepStatusGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, mMSleepWeekViewModelMSleepStatusDescGetValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // A null or unset mNextEnable disables the forward button.
            this.mboundView2.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(mMSleepWeekViewModelMNextEnableGetValue));
        }
        if ((dirtyFlags & 0x6118L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, sleepAverage);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, totalTimeText);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, deepTimeText);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, lightTimeText);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, awakeTimeText);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeek, mMSleepWeekViewModelMDateStrGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // sourceId is the first constructor argument of mCallback32 (1, back) or mCallback33 (2,
        // forward).
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // mMSleepWeekViewModel
                SleepWeekViewModel mMSleepWeekViewModel = this.mMSleepWeekViewModel;
                // mMSleepWeekViewModel != null
                boolean mMSleepWeekViewModelJavaLangObjectNull = false;



                mMSleepWeekViewModelJavaLangObjectNull = (mMSleepWeekViewModel) != (null);
                if (mMSleepWeekViewModelJavaLangObjectNull) {
                    // go back one week unless the first recorded week is shown
                    if (mMSleepWeekViewModel.getMCalendar().get(java.util.Calendar.YEAR) != mMSleepWeekViewModel.getMCalendarFirst().get(java.util.Calendar.YEAR)
                            || mMSleepWeekViewModel.getMCalendar().get(java.util.Calendar.WEEK_OF_YEAR) != mMSleepWeekViewModel.getMCalendarFirst().get(java.util.Calendar.WEEK_OF_YEAR)) {
                        // Both YEAR and WEEK_OF_YEAR must match to block the step, so the same
                        // week number in another year still moves. The step is relative to
                        // mLastPosition, and postValue applies it later on the main thread, not
                        // before this call returns.
                        mMSleepWeekViewModel.mCurrentPager.postValue(mMSleepWeekViewModel.mLastPosition - 1);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // mMSleepWeekViewModel
                SleepWeekViewModel mMSleepWeekViewModel = this.mMSleepWeekViewModel;
                // mMSleepWeekViewModel != null
                boolean mMSleepWeekViewModelJavaLangObjectNull = false;



                mMSleepWeekViewModelJavaLangObjectNull = (mMSleepWeekViewModel) != (null);
                if (mMSleepWeekViewModelJavaLangObjectNull) {
                    // go forward one week unless the current week is shown
                    if (mMSleepWeekViewModel.getMCalendar().get(java.util.Calendar.YEAR) != mMSleepWeekViewModel.mCurrentYear
                            || mMSleepWeekViewModel.getMCalendar().get(java.util.Calendar.WEEK_OF_YEAR) != mMSleepWeekViewModel.mCurrentWeek) {
                        // Same rule, checked against mCurrentYear and mCurrentWeek: nothing is
                        // posted while the shown week matches both.
                        mMSleepWeekViewModel.mCurrentPager.postValue(mMSleepWeekViewModel.mLastPosition + 1);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mMSleepWeekViewModel.mEndTimeStr
        flag 1 (0x2L): mMSleepWeekViewModel.mBeginTimeStr
        flag 2 (0x4L): mMSleepWeekViewModel.mDateStr
        flag 3 (0x8L): mMSleepWeekViewModel.mSleepTotalTimeAverage
        flag 4 (0x10L): mMSleepWeekViewModel.mHasData
        flag 5 (0x20L): mMSleepWeekViewModel.mLastEnable
        flag 6 (0x40L): mMSleepWeekViewModel.mSleepLightTime
        flag 7 (0x80L): mMSleepWeekViewModel.mAwakeTime
        flag 8 (0x100L): mMSleepWeekViewModel.mSleepDeepTime
        flag 9 (0x200L): mMSleepWeekViewModel.mSleepStatusDesc
        flag 10 (0x400L): mMSleepWeekViewModel.mSleepStatus
        flag 11 (0x800L): mMSleepWeekViewModel.mSleepTotalTime
        flag 12 (0x1000L): mMSleepWeekViewModel.mNextEnable
        flag 13 (0x2000L): mMSleepWeekViewModel
        flag 14 (0x4000L): null
        flag 15 (0x8000L): !mMSleepWeekViewModel.mHasData (visibility)
        flag 16 (0x10000L): mMSleepWeekViewModel.mHasData (visibility)
        flag 17 (0x20000L): !mMSleepWeekViewModel.mHasData
        flag 18 (0x40000L): mMSleepWeekViewModel.mSleepTotalTimeAverage,mMSleepWeekViewModel.mSleepDeepTime
    flag mapping end*/
}
