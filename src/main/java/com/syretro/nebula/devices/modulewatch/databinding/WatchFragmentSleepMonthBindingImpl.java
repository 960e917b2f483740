package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepMonthViewModel;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener;

import java.util.Calendar;

/**
 * Binds SleepMonthViewModel LiveData fields to the month sleep layout and handles the previous and
 * next month buttons. Each bit of mDirtyFlags marks one changed source, so executeBindings only
 * rewrites the views whose bits are set.
 */
public final class WatchFragmentSleepMonthBindingImpl extends WatchFragmentSleepMonthBinding implements com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener {

    /**
     * Only the pager is found by id. It is stored in slot 15 of the array that mapBindings fills,
     * and every other slot is found through its binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_mouth_sleep, 15);
    }
    // views
    public final ImageButton mboundView1;
    public final ImageButton mboundView2;
    public final TextView mboundView10;
    public final TextView mboundView11;
    public final LinearLayout mboundView12;
    public final TextView mboundView13;
    public final TextView mboundView14;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;
    public final TextView mboundView9;
    // listeners
    public final OnClickListener mCallback25;
    public final OnClickListener mCallback26;

    public WatchFragmentSleepMonthBindingImpl(View root) {
        // 16 slots cover indexes 0 to 15. Index 15 is the pager mapped in sViewsWithIds.
        this(root, ViewDataBinding.mapBindings(null, root, 16, null, sViewsWithIds));
    }
    private WatchFragmentSleepMonthBindingImpl(View root, Object[] bindings) {
        // bindings[3] and bindings[15] go to the base class, which holds tvMonth and the pager.
        // The remaining slots are kept as fields here.
        super(null, root
            , (TextView) bindings[3]
            , (ViewPager2) bindings[15]
            );
        ((ScrollView) bindings[0]).setTag(null);
        this.mboundView1 = (ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvMonth.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(1, 3, this);
        mCallback26 = new OnClickListener(2, 3, this);
        // Sets flag 14 so the first executeBindings pass fills every view and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses no pending work. Every block mask in
                // executeBindings includes 0x4000, so all blocks run anyway; for example, 0x6001 &
                // 0x4000 is non-zero.
                mDirtyFlags = 0x4000L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The flags are written from LiveData callbacks and setters, so they are read under the
        // same lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 56 is the only variable id this binding accepts. It must match the id passed to
        // notifyPropertyChanged in the setter. Any other id returns false and leaves the binding
        // unchanged.
        if (56 == variableId) {
            setMSleepMonthViewModel((SleepMonthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMSleepMonthViewModel(SleepMonthViewModel MSleepMonthViewModel) {
        this.mMSleepMonthViewModel = MSleepMonthViewModel;
        synchronized(this) {
            // Flag 13 (0x2000) is part of every block mask. Swapping the view model therefore
            // re-reads every field and moves every LiveData registration to the new model.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument given to updateLiveDataRegistration. Field N sets
        // dirty bit 1 << N, so field 8 (mSleepDeepTime) sets 0x100. An unknown id returns false
        // and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeMMSleepMonthViewModelMSleepStatus((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeMMSleepMonthViewModelMSleepStatusDesc((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeMMSleepMonthViewModelMSleepTotalTime((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeMMSleepMonthViewModelMSleepTotalTimeAverage((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeMMSleepMonthViewModelMLastEnable((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeMMSleepMonthViewModelMBeginTimeStr((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeMMSleepMonthViewModelMAwakeTime((MutableLiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeMMSleepMonthViewModelMDateStr((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeMMSleepMonthViewModelMSleepDeepTime((MutableLiveData<Integer>) object, fieldId);
            case 9 :
                return onChangeMMSleepMonthViewModelMNextEnable((MutableLiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeMMSleepMonthViewModelMSleepLightTime((MutableLiveData<Integer>) object, fieldId);
            case 11 :
                return onChangeMMSleepMonthViewModelMHasData((MutableLiveData<Boolean>) object, fieldId);
            case 12 :
                return onChangeMMSleepMonthViewModelMEndTimeStr((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepStatus(MutableLiveData<String> MMSleepMonthViewModelMSleepStatus, int fieldId) {
        // Only fieldId 0, meaning the LiveData value itself changed, marks the field dirty. Any
        // other id returns false without requesting a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepStatusDesc(MutableLiveData<String> MMSleepMonthViewModelMSleepStatusDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepTotalTime(MutableLiveData<Integer> MMSleepMonthViewModelMSleepTotalTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepTotalTimeAverage(MutableLiveData<Integer> MMSleepMonthViewModelMSleepTotalTimeAverage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMLastEnable(MutableLiveData<Boolean> MMSleepMonthViewModelMLastEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMBeginTimeStr(MutableLiveData<String> MMSleepMonthViewModelMBeginTimeStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMAwakeTime(MutableLiveData<Integer> MMSleepMonthViewModelMAwakeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMDateStr(MutableLiveData<String> MMSleepMonthViewModelMDateStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepDeepTime(MutableLiveData<Integer> MMSleepMonthViewModelMSleepDeepTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMNextEnable(MutableLiveData<Boolean> MMSleepMonthViewModelMNextEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMSleepLightTime(MutableLiveData<Integer> MMSleepMonthViewModelMSleepLightTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMHasData(MutableLiveData<Boolean> MMSleepMonthViewModelMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepMonthViewModelMEndTimeStr(MutableLiveData<String> MMSleepMonthViewModelMEndTimeStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SleepMonthViewModel mMSleepMonthViewModel = this.mMSleepMonthViewModel;
        String mMSleepMonthViewModelMSleepStatusGetValue = null;
        String mMSleepMonthViewModelMSleepStatusDescGetValue = null;
        String mMSleepMonthViewModelMSleepTotalTimeToString = null;
        boolean mMSleepMonthViewModelMLastEnableGetValue = false;
        String mMSleepMonthViewModelMBeginTimeStrGetValue = null;
        String mMSleepMonthViewModelMAwakeTimeToString = null;
        String mMSleepMonthViewModelMDateStrGetValue = null;
        MutableLiveData<Integer> mMSleepMonthViewModelMSleepDeepTime = null;
        Integer mMSleepMonthViewModelMSleepDeepTimeGetValue = null;
        String mMSleepMonthViewModelMSleepDeepTimeToString = null;
        boolean mMSleepMonthViewModelMNextEnableGetValue = false;
        String mMSleepMonthViewModelMSleepLightTimeToString = null;
        boolean mMSleepMonthViewModelMHasDataGetValue = false;
        int mMSleepMonthViewModelMHasDataInt0Int8 = 0;
        String mMSleepMonthViewModelMEndTimeStrGetValue = null;
        String mMSleepMonthViewModelMSleepTotalTimeAverageToString = null;
        String mboundView4Text = null;

        // 0x7fff covers flags 0 to 14. Flags 15 to 18 are never set from outside; they are added
        // to the local copy further down.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Each block's mask is its own field bit plus 0x2000 (view model swapped) plus 0x4000
            // (full invalidate). For example, 0x6001 is mSleepStatus only.
            if ((dirtyFlags & 0x6001L) != 0) {
                    MutableLiveData<String> mMSleepMonthViewModelMSleepStatus = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mSleepStatus
                        mMSleepMonthViewModelMSleepStatus = mMSleepMonthViewModel.mSleepStatus;
                    }
                    // Registration also runs with null so that the observer on a previous view
                    // model's LiveData is dropped when the model is cleared.
                    updateLiveDataRegistration(0, mMSleepMonthViewModelMSleepStatus);


                    if (mMSleepMonthViewModelMSleepStatus != null) {
                        // read mMSleepMonthViewModel.mSleepStatus.getValue()
                        mMSleepMonthViewModelMSleepStatusGetValue = mMSleepMonthViewModelMSleepStatus.getValue();
                    }
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                    MutableLiveData<String> mMSleepMonthViewModelMSleepStatusDesc = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mSleepStatusDesc
                        mMSleepMonthViewModelMSleepStatusDesc = mMSleepMonthViewModel.mSleepStatusDesc;
                    }
                    updateLiveDataRegistration(1, mMSleepMonthViewModelMSleepStatusDesc);


                    if (mMSleepMonthViewModelMSleepStatusDesc != null) {
                        // read mMSleepMonthViewModel.mSleepStatusDesc.getValue()
                        mMSleepMonthViewModelMSleepStatusDescGetValue = mMSleepMonthViewModelMSleepStatusDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                    MutableLiveData<Integer> mMSleepMonthViewModelMSleepTotalTime = null;
                    Integer mMSleepMonthViewModelMSleepTotalTimeGetValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mSleepTotalTime
                        mMSleepMonthViewModelMSleepTotalTime = mMSleepMonthViewModel.mSleepTotalTime;
                    }
                    updateLiveDataRegistration(2, mMSleepMonthViewModelMSleepTotalTime);


                    if (mMSleepMonthViewModelMSleepTotalTime != null) {
                        // read mMSleepMonthViewModel.mSleepTotalTime.getValue()
                        mMSleepMonthViewModelMSleepTotalTimeGetValue = mMSleepMonthViewModelMSleepTotalTime.getValue();
                    }


                    // total sleep in minutes
                    int totalMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMSleepTotalTimeGetValue);

                    // read @string/module_device_watch_format_hour_minuter(minutes / 60, minutes % 60)
                    mMSleepMonthViewModelMSleepTotalTimeToString = mboundView6.getResources().getString(R.string.module_device_watch_format_hour_minuter, totalMinutes / 60, totalMinutes % 60);
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                    MutableLiveData<Boolean> mMSleepMonthViewModelMLastEnable = null;
                    Boolean mMSleepMonthViewModelMLastEnableValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mLastEnable
                        mMSleepMonthViewModelMLastEnable = mMSleepMonthViewModel.mLastEnable;
                    }
                    updateLiveDataRegistration(4, mMSleepMonthViewModelMLastEnable);


                    if (mMSleepMonthViewModelMLastEnable != null) {
                        // read mMSleepMonthViewModel.mLastEnable.getValue()
                        mMSleepMonthViewModelMLastEnableValue = mMSleepMonthViewModelMLastEnable.getValue();
                    }


                    // read safeUnbox(mMSleepMonthViewModel.mLastEnable.getValue())
                    mMSleepMonthViewModelMLastEnableGetValue = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMLastEnableValue);
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                    MutableLiveData<String> mMSleepMonthViewModelMBeginTimeStr = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mBeginTimeStr
                        mMSleepMonthViewModelMBeginTimeStr = mMSleepMonthViewModel.mBeginTimeStr;
                    }
                    updateLiveDataRegistration(5, mMSleepMonthViewModelMBeginTimeStr);


                    if (mMSleepMonthViewModelMBeginTimeStr != null) {
                        // read mMSleepMonthViewModel.mBeginTimeStr.getValue()
                        mMSleepMonthViewModelMBeginTimeStrGetValue = mMSleepMonthViewModelMBeginTimeStr.getValue();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                    MutableLiveData<Integer> mMSleepMonthViewModelMAwakeTime = null;
                    Integer mMSleepMonthViewModelMAwakeTimeGetValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mAwakeTime
                        mMSleepMonthViewModelMAwakeTime = mMSleepMonthViewModel.mAwakeTime;
                    }
                    updateLiveDataRegistration(6, mMSleepMonthViewModelMAwakeTime);


                    if (mMSleepMonthViewModelMAwakeTime != null) {
                        // read mMSleepMonthViewModel.mAwakeTime.getValue()
                        mMSleepMonthViewModelMAwakeTimeGetValue = mMSleepMonthViewModelMAwakeTime.getValue();
                    }


                    // A null value unboxes to 0. For example, 135 minutes gives the format
                    // arguments 2 and 15. A negative value truncates toward zero, so -75 gives -1
                    // and -15.
                    int awakeMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMAwakeTimeGetValue);

                    // read @string/module_device_watch_format_hour_minuter(minutes / 60, minutes % 60)
                    mMSleepMonthViewModelMAwakeTimeToString = mboundView9.getResources().getString(R.string.module_device_watch_format_hour_minuter, awakeMinutes / 60, awakeMinutes % 60);
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                    MutableLiveData<String> mMSleepMonthViewModelMDateStr = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mDateStr
                        mMSleepMonthViewModelMDateStr = mMSleepMonthViewModel.mDateStr;
                    }
                    updateLiveDataRegistration(7, mMSleepMonthViewModelMDateStr);


                    if (mMSleepMonthViewModelMDateStr != null) {
                        // read mMSleepMonthViewModel.mDateStr.getValue()
                        mMSleepMonthViewModelMDateStrGetValue = mMSleepMonthViewModelMDateStr.getValue();
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mSleepDeepTime
                        mMSleepMonthViewModelMSleepDeepTime = mMSleepMonthViewModel.mSleepDeepTime;
                    }
                    updateLiveDataRegistration(8, mMSleepMonthViewModelMSleepDeepTime);


                    if (mMSleepMonthViewModelMSleepDeepTime != null) {
                        // read mMSleepMonthViewModel.mSleepDeepTime.getValue()
                        mMSleepMonthViewModelMSleepDeepTimeGetValue = mMSleepMonthViewModelMSleepDeepTime.getValue();
                    }


                    // Same hour and minute split as the total and awake times. This block runs
                    // only for 0x6100, so the deep value may still be null when the 0x6908 path
                    // needs it.
                    int deepMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMSleepDeepTimeGetValue);

                    // read @string/module_device_watch_format_hour_minuter(minutes / 60, minutes % 60)
                    mMSleepMonthViewModelMSleepDeepTimeToString = mboundView7.getResources().getString(R.string.module_device_watch_format_hour_minuter, deepMinutes / 60, deepMinutes % 60);
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                    MutableLiveData<Boolean> mMSleepMonthViewModelMNextEnable = null;
                    Boolean mMSleepMonthViewModelMNextEnableValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mNextEnable
                        mMSleepMonthViewModelMNextEnable = mMSleepMonthViewModel.mNextEnable;
                    }
                    updateLiveDataRegistration(9, mMSleepMonthViewModelMNextEnable);


                    if (mMSleepMonthViewModelMNextEnable != null) {
                        // read mMSleepMonthViewModel.mNextEnable.getValue()
                        mMSleepMonthViewModelMNextEnableValue = mMSleepMonthViewModelMNextEnable.getValue();
                    }


                    // read safeUnbox(mMSleepMonthViewModel.mNextEnable.getValue())
                    mMSleepMonthViewModelMNextEnableGetValue = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMNextEnableValue);
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                    MutableLiveData<Integer> mMSleepMonthViewModelMSleepLightTime = null;
                    Integer mMSleepMonthViewModelMSleepLightTimeGetValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mSleepLightTime
                        mMSleepMonthViewModelMSleepLightTime = mMSleepMonthViewModel.mSleepLightTime;
                    }
                    updateLiveDataRegistration(10, mMSleepMonthViewModelMSleepLightTime);


                    if (mMSleepMonthViewModelMSleepLightTime != null) {
                        // read mMSleepMonthViewModel.mSleepLightTime.getValue()
                        mMSleepMonthViewModelMSleepLightTimeGetValue = mMSleepMonthViewModelMSleepLightTime.getValue();
                    }


                    int lightMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMSleepLightTimeGetValue);

                    // read @string/module_device_watch_format_hour_minuter(minutes / 60, minutes % 60)
                    mMSleepMonthViewModelMSleepLightTimeToString = mboundView8.getResources().getString(R.string.module_device_watch_format_hour_minuter, lightMinutes / 60, lightMinutes % 60);
            }
            // 0x6908 combines mHasData (0x800), mSleepDeepTime (0x100) and mSleepTotalTimeAverage
            // (0x8) with 0x6000. The average text depends on all three, so mHasData is re-read
            // when any of them changes.
            if ((dirtyFlags & 0x6908L) != 0) {
                    MutableLiveData<Boolean> mMSleepMonthViewModelMHasData = null;
                    Boolean mMSleepMonthViewModelMHasDataValue = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mHasData
                        mMSleepMonthViewModelMHasData = mMSleepMonthViewModel.mHasData;
                    }
                    updateLiveDataRegistration(11, mMSleepMonthViewModelMHasData);


                    if (mMSleepMonthViewModelMHasData != null) {
                        // read mMSleepMonthViewModel.mHasData.getValue()
                        mMSleepMonthViewModelMHasDataValue = mMSleepMonthViewModelMHasData.getValue();
                    }


                    // read safeUnbox(mMSleepMonthViewModel.mHasData.getValue())
                    mMSleepMonthViewModelMHasDataGetValue = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMHasDataValue);
                // Records which side of the text conditional is needed: 0x10000 when data exists,
                // 0x8000 when it does not. Only the 0x10000 side builds the average string below.
                if((dirtyFlags & 0x6908L) != 0) {
                    if(mMSleepMonthViewModelMHasDataGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // Visibility depends on mHasData alone. 0 is View.VISIBLE and 8 is View.GONE,
                    // so a missing or false mHasData hides both views.
                    if((dirtyFlags & 0x6800L) != 0) {
                        if(mMSleepMonthViewModelMHasDataGetValue) {
                            dirtyFlags |= 0x40000L;
                        }
                        else {
                            dirtyFlags |= 0x20000L;
                        }
                        // read mMSleepMonthViewModel.mHasData.getValue() ? 0 : 8
                        mMSleepMonthViewModelMHasDataInt0Int8 = ((mMSleepMonthViewModelMHasDataGetValue) ? (0) : (8));
                    }
                }
            // 0x7000 is mEndTimeStr (0x1000) together with the view model and invalidate bits.
            if ((dirtyFlags & 0x7000L) != 0) {
                    MutableLiveData<String> mMSleepMonthViewModelMEndTimeStr = null;
                    if (mMSleepMonthViewModel != null) {
                        // read mMSleepMonthViewModel.mEndTimeStr
                        mMSleepMonthViewModelMEndTimeStr = mMSleepMonthViewModel.mEndTimeStr;
                    }
                    updateLiveDataRegistration(12, mMSleepMonthViewModelMEndTimeStr);


                    if (mMSleepMonthViewModelMEndTimeStr != null) {
                        // read mMSleepMonthViewModel.mEndTimeStr.getValue()
                        mMSleepMonthViewModelMEndTimeStrGetValue = mMSleepMonthViewModelMEndTimeStr.getValue();
                    }
            }
        }
        // Runs only when mHasData is true. mSleepTotalTimeAverage is registered on this path only,
        // and deep time is re-registered here because the 0x6100 block may not have run in this
        // pass.
        if ((dirtyFlags & 0x10000L) != 0) {
                MutableLiveData<Integer> mMSleepMonthViewModelMSleepTotalTimeAverage = null;
                Integer mMSleepMonthViewModelMSleepTotalTimeAverageGetValue = null;
                // Starts from the deep value read above, if any. It is replaced whenever a view
                // model is present.
                Integer mMSleepMonthViewModelMSleepDeepTimeValue = mMSleepMonthViewModelMSleepDeepTimeGetValue;

                if (mMSleepMonthViewModel != null) {
                    // read mMSleepMonthViewModel.mSleepTotalTimeAverage
                    mMSleepMonthViewModelMSleepTotalTimeAverage = mMSleepMonthViewModel.mSleepTotalTimeAverage;
                    mMSleepMonthViewModelMSleepDeepTime = mMSleepMonthViewModel.mSleepDeepTime;
                }
                updateLiveDataRegistration(3, mMSleepMonthViewModelMSleepTotalTimeAverage);
                updateLiveDataRegistration(8, mMSleepMonthViewModelMSleepDeepTime);


                if (mMSleepMonthViewModelMSleepTotalTimeAverage != null) {
                    // read mMSleepMonthViewModel.mSleepTotalTimeAverage.getValue()
                    mMSleepMonthViewModelMSleepTotalTimeAverageGetValue = mMSleepMonthViewModelMSleepTotalTimeAverage.getValue();
                }
                if (mMSleepMonthViewModelMSleepDeepTime != null) {
                    // read mMSleepMonthViewModel.mSleepDeepTime.getValue()
                    mMSleepMonthViewModelMSleepDeepTimeValue = mMSleepMonthViewModelMSleepDeepTime.getValue();
                }


                // Nulls unbox to 0. For example, an average of 450 minutes and deep sleep of 95
                // minutes give the arguments 7, 30, 1 and 35.
                int averageMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMSleepTotalTimeAverageGetValue);
                int deepMinutes = ViewDataBinding.safeUnbox(mMSleepMonthViewModelMSleepDeepTimeValue);

                // read @string/module_device_watch_format_sleep_average(average / 60, average % 60, deep / 60, deep % 60)
                mMSleepMonthViewModelMSleepTotalTimeAverageToString = mboundView4.getResources().getString(R.string.module_device_watch_format_sleep_average, averageMinutes / 60, averageMinutes % 60, deepMinutes / 60, deepMinutes % 60);
        }
        // When mHasData is false, the no-data string is shown. The average string stays null in
        // that case and is never used.
        if ((dirtyFlags & 0x6908L) != 0) {
                // read mMSleepMonthViewModel.mHasData.getValue() ? sleep average text : @string/module_device_watch_no_data_sleep
                mboundView4Text = !mMSleepMonthViewModelMHasDataGetValue ? mboundView4.getResources().getString(R.string.module_device_watch_no_data_sleep) : mMSleepMonthViewModelMSleepTotalTimeAverageToString;
        }

        // Listeners are attached only on a full invalidate, which happens once in the constructor.
        // Later passes leave them in place.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.mboundView1.setOnClickListener(mCallback25);
            this.mboundView2.setOnClickListener(mCallback26);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            // A null mLastEnable unboxes to false, so the previous button stays disabled until the
            // view model supplies true.
            this.mboundView1.setEnabled(mMSleepMonthViewModelMLastEnableGetValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, mMSleepMonthViewModelMBeginTimeStrGetValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, mMSleepMonthViewModelMEndTimeStrGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            // One value drives both views, so they are always shown or hidden together.
            this.mboundView12.setVisibility(mMSleepMonthViewModelMHasDataInt0Int8);
            this.mboundView5.setVisibility(mMSleepMonthViewModelMHasDataInt0Int8);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView13, mMSleepMonthViewModelMSleepStatusGetValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, mMSleepMonthViewModelMSleepStatusDescGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            this.mboundView2.setEnabled(mMSleepMonthViewModelMNextEnableGetValue);
        }
        if ((dirtyFlags & 0x6908L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, mboundView4Text);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, mMSleepMonthViewModelMSleepTotalTimeToString);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, mMSleepMonthViewModelMSleepDeepTimeToString);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, mMSleepMonthViewModelMSleepLightTimeToString);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, mMSleepMonthViewModelMAwakeTimeToString);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            TextViewBindingAdapter.setText(this.tvMonth, mMSleepMonthViewModelMDateStrGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // sourceId follows the constructor's pairing: 1 is the previous-month button (mboundView1)
        // and 2 is the next-month button (mboundView2).
        switch(sourceId) {
            case 1: {
                // mMSleepMonthViewModel != null
                boolean mMSleepMonthViewModelJavaLangObjectNull = false;
                // mMSleepMonthViewModel
                SleepMonthViewModel mMSleepMonthViewModel = this.mMSleepMonthViewModel;



                // With no view model set, a click does nothing.
                mMSleepMonthViewModelJavaLangObjectNull = (mMSleepMonthViewModel) != (null);
                if (mMSleepMonthViewModelJavaLangObjectNull) {

                    // go back one page unless the first month is already shown
                    if (mMSleepMonthViewModel.getMCalendar().get(Calendar.YEAR) != mMSleepMonthViewModel.getMCalendarFirst().get(Calendar.YEAR)
                            || mMSleepMonthViewModel.getMCalendar().get(Calendar.MONTH) != mMSleepMonthViewModel.getMCalendarFirst().get(Calendar.MONTH)) {
                        // The page moves back only while the year or the month of mCalendar
                        // differs from mCalendarFirst. postValue delivers the new position on the
                        // main thread after this click returns.
                        mMSleepMonthViewModel.mCurrentPager.postValue(mMSleepMonthViewModel.mLastPosition - 1);
                    }
                }
                break;
            }
            case 2: {
                // mMSleepMonthViewModel
                SleepMonthViewModel mMSleepMonthViewModel = this.mMSleepMonthViewModel;
                // mMSleepMonthViewModel != null
                boolean mMSleepMonthViewModelJavaLangObjectNull = false;



                mMSleepMonthViewModelJavaLangObjectNull = (mMSleepMonthViewModel) != (null);
                if (mMSleepMonthViewModelJavaLangObjectNull) {

                    // go forward one page unless the current month is already shown
                    if (mMSleepMonthViewModel.getMCalendar().get(Calendar.YEAR) != mMSleepMonthViewModel.mCurrentYear
                            || mMSleepMonthViewModel.getMCalendar().get(Calendar.MONTH) != mMSleepMonthViewModel.mCurrentMonth) {
                        // The page moves forward only while mCalendar is not at mCurrentYear and
                        // mCurrentMonth. No bound on mLastPosition + 1 is checked here; only the
                        // calendar comparison limits it.
                        mMSleepMonthViewModel.mCurrentPager.postValue(mMSleepMonthViewModel.mLastPosition + 1);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mMSleepMonthViewModel.mSleepStatus
        flag 1 (0x2L): mMSleepMonthViewModel.mSleepStatusDesc
        flag 2 (0x4L): mMSleepMonthViewModel.mSleepTotalTime
        flag 3 (0x8L): mMSleepMonthViewModel.mSleepTotalTimeAverage
        flag 4 (0x10L): mMSleepMonthViewModel.mLastEnable
        flag 5 (0x20L): mMSleepMonthViewModel.mBeginTimeStr
        flag 6 (0x40L): mMSleepMonthViewModel.mAwakeTime
        flag 7 (0x80L): mMSleepMonthViewModel.mDateStr
        flag 8 (0x100L): mMSleepMonthViewModel.mSleepDeepTime
        flag 9 (0x200L): mMSleepMonthViewModel.mNextEnable
        flag 10 (0x400L): mMSleepMonthViewModel.mSleepLightTime
        flag 11 (0x800L): mMSleepMonthViewModel.mHasData
        flag 12 (0x1000L): mMSleepMonthViewModel.mEndTimeStr
        flag 13 (0x2000L): mMSleepMonthViewModel
        flag 14 (0x4000L): null
        flag 15 (0x8000L): mMSleepMonthViewModel.mHasData.getValue() is false
        flag 16 (0x10000L): mMSleepMonthViewModel.mHasData.getValue() is true (sleep average text)
        flag 17 (0x20000L): mMSleepMonthViewModel.mHasData.getValue() ? 0 : 8 (false)
        flag 18 (0x40000L): mMSleepMonthViewModel.mHasData.getValue() ? 0 : 8 (true)
    flag mapping end*/
}
