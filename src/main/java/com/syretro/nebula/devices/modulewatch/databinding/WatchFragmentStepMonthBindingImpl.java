package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.modulewatch.viewmodel.StepMonthViewModel;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener;

import java.util.Calendar;

/**
 * Binds StepMonthViewModel LiveData to the month step screen and handles the previous/next month
 * buttons. Each LiveData has its own dirty bit, so a change re-runs only the view updates that
 * depend on it.
 */
public final class WatchFragmentStepMonthBindingImpl extends WatchFragmentStepMonthBinding implements OnClickListener$Listener {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 8 matches the binding array size of 9 passed to mapBindings; no field here takes
        // slot 8.
        sViewsWithIds.put(R.id.vp_mouth_step, 8);
    }
    // views
    public final android.widget.ImageButton btnPrev;
    public final android.widget.ImageButton btnNext;
    public final android.widget.TextView tvAverage;
    public final android.widget.FrameLayout vpData;
    public final android.widget.TextView tvDistance;
    public final android.widget.TextView tvCalories;
    // OnClickListener
    public final OnClickListener mCallbackPrev;
    public final OnClickListener mCallbackNext;

    public WatchFragmentStepMonthBindingImpl(View root) {
        // The count 9 must cover every index used below (0 to 8), or mapBindings returns a shorter
        // array and the casts fail.
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private WatchFragmentStepMonthBindingImpl(View root, Object[] bindings) {
        // Slot 3 is tvMonth, which the superclass stores. That is why it is set up after super
        // returns.
        super(null, root, (android.widget.TextView) bindings[3]);
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        this.btnPrev = (android.widget.ImageButton) bindings[1];
        this.btnPrev.setTag(null);
        this.btnNext = (android.widget.ImageButton) bindings[2];
        this.btnNext.setTag(null);
        this.tvAverage = (android.widget.TextView) bindings[4];
        this.tvAverage.setTag(null);
        this.vpData = (android.widget.FrameLayout) bindings[5];
        this.vpData.setTag(null);
        this.tvDistance = (android.widget.TextView) bindings[6];
        this.tvDistance.setTag(null);
        this.tvCalories = (android.widget.TextView) bindings[7];
        this.tvCalories.setTag(null);
        this.tvMonth.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackPrev = new OnClickListener(1, 3, this);
        // The first argument is the source id that _internalCallbackOnClick switches on: 1 is
        // previous, 2 is next.
        mCallbackNext = new OnClickListener(2, 3, this);
        // Runs after the field initializer has set mDirtyFlags to all ones. It leaves only 0x100,
        // which every mask in executeBindings includes, so the first pass sets up every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x100 already selects every
                // branch.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 59 is the id this binding uses for the view model, and it matches
        // notifyPropertyChanged(59). Any other id returns false so the caller knows the variable
        // was not taken.
        if (59 == variableId) {
            setMStepMonthViewModel((StepMonthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMStepMonthViewModel(StepMonthViewModel MStepMonthViewModel) {
        this.mMStepMonthViewModel = MStepMonthViewModel;
        synchronized(this) {
            // Every mask in executeBindings (0x181, 0x182 and so on) includes 0x80, so a new view
            // model re-reads and re-registers all seven LiveData.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so slot 0 is mLastEnable
        // and slot 6 is mDateStr. The order must stay in step with executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeMStepMonthViewModelMLastEnable((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMStepMonthViewModelMStepDistance((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMStepMonthViewModelMStepCalories((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMStepMonthViewModelMNextEnable((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeMStepMonthViewModelMHasData((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeMStepMonthViewModelMStepAverage((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeMStepMonthViewModelMDateStr((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMLastEnable(MutableLiveData<java.lang.Boolean> MStepMonthViewModelMLastEnable, int fieldId) {
        // Only fieldId 0, a change to the whole LiveData value, marks the view dirty. Other ids
        // return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMStepDistance(MutableLiveData<java.lang.String> MStepMonthViewModelMStepDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMStepCalories(MutableLiveData<java.lang.String> MStepMonthViewModelMStepCalories, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMNextEnable(MutableLiveData<java.lang.Boolean> MStepMonthViewModelMNextEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMHasData(MutableLiveData<java.lang.Boolean> MStepMonthViewModelMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMStepAverage(MutableLiveData<java.lang.Integer> MStepMonthViewModelMStepAverage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMStepMonthViewModelMDateStr(MutableLiveData<java.lang.String> MStepMonthViewModelMDateStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StepMonthViewModel mMStepMonthViewModel = this.mMStepMonthViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMStepMonthViewModelMLastEnable = null;
        java.lang.String mMStepMonthViewModelMStepDistanceAgetResourcesGetString = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMStepMonthViewModelMStepDistance = null;
        boolean mMStepMonthViewModelMLastEnableGetValue = false;
        boolean mMStepMonthViewModelMNextEnableGetValue = false;
        int mMStepMonthViewModelMReturnsTrueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMStepMonthViewModelMNextEnable = null;
        java.lang.Integer mMStepMonthViewModelMStepAverageGetValue = null;
        java.lang.String mMStepMonthViewModelMStepAverageAgetResourcesGetStringFromAvgStep = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> mMStepMonthViewModelMStepAverage = null;
        java.lang.String mMStepMonthViewModelMStepCaloriesAgetResourcesGetStringFromEnergy = null;
        java.lang.String mMStepMonthViewModelMDateStr = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMStepMonthViewModelMStepCalories = null;
        boolean mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mMStepMonthViewModelMHasData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mMStepMonthViewModelMDateStr1 = null;

        // 0x1ff covers flags 0 to 8, which are all the source bits. The derived bits 0x200 to
        // 0x1000 are only set locally below.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mLastEnable
                        mMStepMonthViewModelMLastEnable = mMStepMonthViewModel.mLastEnable;
                    }
                    // This also runs with null when the view model is null, which drops the
                    // observer on the old LiveData in slot 0.
                    updateLiveDataRegistration(0, mMStepMonthViewModelMLastEnable);


                    // read StepMonthViewModel.mLastEnable.getValue()
                    mMStepMonthViewModelMLastEnableGetValue = ViewDataBinding.safeUnbox(mMStepMonthViewModelMLastEnable != null ? mMStepMonthViewModelMLastEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mStepDistance
                        mMStepMonthViewModelMStepDistance = mMStepMonthViewModel.mStepDistance;
                    }
                    updateLiveDataRegistration(1, mMStepMonthViewModelMStepDistance);


                    // If the LiveData or its value is null, the km format still runs, with a null
                    // argument.
                    if (mMStepMonthViewModelMStepDistance != null) {
                        // read StepMonthViewModel.mStepDistance.getValue()
                        mMStepMonthViewModelMStepDistanceAgetResourcesGetString = mMStepMonthViewModelMStepDistance.getValue();
                    }


                    // read @string/module_device_watch_km
                    mMStepMonthViewModelMStepDistanceAgetResourcesGetString = tvDistance.getResources().getString(R.string.module_device_watch_km, mMStepMonthViewModelMStepDistanceAgetResourcesGetString);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mStepCalories
                        mMStepMonthViewModelMStepCalories = mMStepMonthViewModel.mStepCalories;
                    }
                    updateLiveDataRegistration(2, mMStepMonthViewModelMStepCalories);


                    if (mMStepMonthViewModelMStepCalories != null) {
                        // read StepMonthViewModel.mStepCalories.getValue()
                        mMStepMonthViewModelMStepCaloriesAgetResourcesGetStringFromEnergy = mMStepMonthViewModelMStepCalories.getValue();
                    }


                    // read @string/module_device_watch_kcal
                    mMStepMonthViewModelMStepCaloriesAgetResourcesGetStringFromEnergy = tvCalories.getResources().getString(R.string.module_device_watch_kcal, mMStepMonthViewModelMStepCaloriesAgetResourcesGetStringFromEnergy);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mNextEnable
                        mMStepMonthViewModelMNextEnable = mMStepMonthViewModel.mNextEnable;
                    }
                    updateLiveDataRegistration(3, mMStepMonthViewModelMNextEnable);


                    // read StepMonthViewModel.mNextEnable.getValue()
                    mMStepMonthViewModelMNextEnableGetValue = ViewDataBinding.safeUnbox(mMStepMonthViewModelMNextEnable != null ? mMStepMonthViewModelMNextEnable.getValue() : null);
            }
            // 0x1b0 includes the mStepAverage bit 0x20 as well as mHasData. A change to the
            // average re-reads mHasData first, so the no-data text can still win.
            if ((dirtyFlags & 0x1b0L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mHasData
                        mMStepMonthViewModelMHasData = mMStepMonthViewModel.mHasData;
                    }
                    updateLiveDataRegistration(4, mMStepMonthViewModelMHasData);


                    // read StepMonthViewModel.mHasData.getValue()
                    mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean = ViewDataBinding.safeUnbox(mMStepMonthViewModelMHasData != null ? mMStepMonthViewModelMHasData.getValue() : null);
                // The derived bits go only into the local copy. They choose which side of the
                // mHasData conditionals is computed later in this pass.
                if((dirtyFlags & 0x190L) != 0) {
                    if(mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x1b0L) != 0) {
                    // 0x1000 is set only when mHasData is true. Example: average changes, dirty is
                    // 0x20, and 0x20 & 0x1b0 is not 0. If mHasData is true, 0x1000 is added and
                    // the average is read at the next block.
                    if(mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // A null mHasData or a null value safe-unboxes to false, so the data frame is
                // hidden.
                if((dirtyFlags & 0x190L) != 0) {
                        // read StepMonthViewModel.mHasData.getValue() == false ? View.GONE : View.VISIBLE
                        mMStepMonthViewModelMReturnsTrueViewVISIBLEViewGONE = (((mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean) == (false)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (mMStepMonthViewModel != null) {
                        // read StepMonthViewModel.mDateStr
                        mMStepMonthViewModelMDateStr1 = mMStepMonthViewModel.mDateStr;
                    }
                    updateLiveDataRegistration(6, mMStepMonthViewModelMDateStr1);


                    if (mMStepMonthViewModelMDateStr1 != null) {
                        // read StepMonthViewModel.mDateStr.getValue()
                        mMStepMonthViewModelMDateStr = mMStepMonthViewModelMDateStr1.getValue();
                    }
            }
        }
        // mStepAverage is read and registered only while mHasData is true. While it is false, slot
        // 5 keeps its earlier registration.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (mMStepMonthViewModel != null) {
                    // read StepMonthViewModel.mStepAverage
                    mMStepMonthViewModelMStepAverage = mMStepMonthViewModel.mStepAverage;
                }
                updateLiveDataRegistration(5, mMStepMonthViewModelMStepAverage);


                if (mMStepMonthViewModelMStepAverage != null) {
                    // read StepMonthViewModel.mStepAverage.getValue()
                    mMStepMonthViewModelMStepAverageGetValue = mMStepMonthViewModelMStepAverage.getValue();
                }


                // read @string/module_device_watch_step_average
                mMStepMonthViewModelMStepAverageAgetResourcesGetStringFromAvgStep = tvAverage.getResources().getString(R.string.module_device_watch_step_average, mMStepMonthViewModelMStepAverageGetValue);
        }
        if ((dirtyFlags & 0x1b0L) != 0) {
            // This replaces the average text whenever mHasData is false. In that case the average
            // block above was skipped, so this is the only value set.
            if (!mMStepMonthViewModelMHasDataGetValueUnboxJavaLangBoolean) {
                // read @string/module_device_watch_no_data_step
                mMStepMonthViewModelMStepAverageAgetResourcesGetStringFromAvgStep = tvAverage.getResources().getString(R.string.module_device_watch_no_data_step);
            }
        }

        if ((dirtyFlags & 0x190L) != 0) {

            this.vpData.setVisibility(mMStepMonthViewModelMReturnsTrueViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full invalidate. They call back into this binding,
        // which reads the current view model at click time.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnPrev.setOnClickListener(mCallbackPrev);
            this.btnNext.setOnClickListener(mCallbackNext);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // A null mLastEnable or a null value gives false, which disables the button.
            this.btnPrev.setEnabled(mMStepMonthViewModelMLastEnableGetValue);
        }
        if ((dirtyFlags & 0x1b0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAverage, mMStepMonthViewModelMStepAverageAgetResourcesGetStringFromAvgStep);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.btnNext.setEnabled(mMStepMonthViewModelMNextEnableGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, mMStepMonthViewModelMStepDistanceAgetResourcesGetString);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCalories, mMStepMonthViewModelMStepCaloriesAgetResourcesGetStringFromEnergy);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // If the view model or mDateStr is null, the month text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonth, mMStepMonthViewModelMDateStr);
        }
    }
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // The source ids come from the listeners built in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // mMStepMonthViewModel
                StepMonthViewModel mMStepMonthViewModel = this.mMStepMonthViewModel;
                // mMStepMonthViewModel != null
                boolean mMStepMonthViewModelJavaLangObjectNull = false;



                // The field is read once into a local, so a concurrent setMStepMonthViewModel
                // cannot swap it between the null check and its use.
                mMStepMonthViewModelJavaLangObjectNull = (mMStepMonthViewModel) != (null);
                if (mMStepMonthViewModelJavaLangObjectNull) {



                    // go to the previous month unless the first month is shown
                    if (mMStepMonthViewModel.getMCalendar().get(Calendar.YEAR) != mMStepMonthViewModel.getMCalendarFirst().get(Calendar.YEAR)
                            || mMStepMonthViewModel.getMCalendar().get(Calendar.MONTH) != mMStepMonthViewModel.getMCalendarFirst().get(Calendar.MONTH)) {
                        // Moves back only when the year or month differs from getMCalendarFirst.
                        // postValue delivers the page change to mCurrentPager on the main thread
                        // later, not during this click.
                        mMStepMonthViewModel.mCurrentPager.postValue(mMStepMonthViewModel.mLastPosition - 1);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // mMStepMonthViewModel
                StepMonthViewModel mMStepMonthViewModel = this.mMStepMonthViewModel;
                // mMStepMonthViewModel != null
                boolean mMStepMonthViewModelJavaLangObjectNull = false;



                mMStepMonthViewModelJavaLangObjectNull = (mMStepMonthViewModel) != (null);
                if (mMStepMonthViewModelJavaLangObjectNull) {



                    // go to the next month unless the current month is shown
                    if (mMStepMonthViewModel.getMCalendar().get(Calendar.YEAR) != mMStepMonthViewModel.mCurrentYear
                            || mMStepMonthViewModel.getMCalendar().get(Calendar.MONTH) != mMStepMonthViewModel.mCurrentMonth) {
                        // Moves forward only when the year or month differs from
                        // mCurrentYear/mCurrentMonth. Like previous, the new page is posted rather
                        // than set directly.
                        mMStepMonthViewModel.mCurrentPager.postValue(mMStepMonthViewModel.mLastPosition + 1);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mMStepMonthViewModel.mLastEnable
        flag 1 (0x2L): mMStepMonthViewModel.mStepDistance
        flag 2 (0x4L): mMStepMonthViewModel.mStepCalories
        flag 3 (0x8L): mMStepMonthViewModel.mNextEnable
        flag 4 (0x10L): mMStepMonthViewModel.mHasData
        flag 5 (0x20L): mMStepMonthViewModel.mStepAverage
        flag 6 (0x40L): mMStepMonthViewModel.mDateStr
        flag 7 (0x80L): mMStepMonthViewModel
        flag 8 (0x100L): all bindings
        flag 9 (0x200L): mMStepMonthViewModel.mHasData.getValue() == false ? View.GONE : View.VISIBLE
        flag 10 (0x400L): mMStepMonthViewModel.mHasData.getValue() == false ? View.GONE : View.VISIBLE
        flag 11 (0x800L): mMStepMonthViewModel.mHasData.getValue() == false ? @string/module_device_watch_no_data_step : average
        flag 12 (0x1000L): mMStepMonthViewModel.mHasData.getValue() == false ? @string/module_device_watch_no_data_step : average
    flag mapping end*/
}
