/*
 * Keeps the step-of-day watch screen in step with a StepDayViewModel: observed LiveData fields and
 * the view-model variable set bits in mDirtyFlags, and executeBindings reads those bits, re-reads
 * only the affected values and writes them into the views. Each LiveData change handler marks one
 * bit, setMStepDayViewModel marks bit 256 and invalidateAll marks bit 512. Every update mask in
 * executeBindings includes 256 and 512, so either of those refreshes everything it reaches. Clicks
 * on the earlier-day, later-day and step-goal views come back through _internalCallbackOnClick,
 * which moves the pager or hands the click to the view model. Every path checks the view model for
 * null, so until it is set, clicks do nothing and views get default values.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.modulewatch.viewmodel.StepDayViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import java.util.Calendar;

public final class WatchFragmentStepDayBindingImpl extends WatchFragmentStepDayBinding implements OnClickListener$Listener {

    /**
     * Maps the day pager's view id to slot 10 of the array mapBindings fills, so that view is
     * found by id rather than by a binding tag; slots 0 to 9 are tagged views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_day_step, 10);
    }

    /**
     * Click forwarders carrying source ids 1, 2 and 3, which _internalCallbackOnClick switches on;
     * executeBindings attaches them only when bit 512 is set.
     */
    public final OnClickListener mCallback34;
    public final OnClickListener mCallback35;
    public final OnClickListener mCallback36;

    /**
     * Bits of pending updates: 1 to 128 are the eight observed LiveData fields in localFieldId
     * order 0 to 7 (step task, calories, distance, has-data, next-enable, last-enable, step count,
     * date), 256 is the view model and 512 is full invalidation. Branch bits 1024 to 8192 only
     * ever appear in executeBindings' local copy. Reads and writes are guarded by this.
     */
    public long mDirtyFlags = -1L;
    public final ImageButton mboundView1;
    public final ImageButton mboundView2;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;

    public WatchFragmentStepDayBindingImpl(View rootView) {
        // Eleven view slots: the root ScrollView at 0, tagged views 1 to 9 and the id-mapped pager
        // at 10.
        this(rootView, mapBindings(null, rootView, 11, null, sViewsWithIds));
    }

    private WatchFragmentStepDayBindingImpl(View rootView, Object[] viewObjects) {
        // Slots 8, 3, 9 and 10 go to the superclass; the remaining slots become the mboundView
        // fields below.
        super(null, rootView, (RelativeLayout) viewObjects[8], (TextView) viewObjects[3], (TextView) viewObjects[9], (ViewPager2) viewObjects[10]);
        ((ScrollView) viewObjects[0]).setTag(null);
        mboundView1 = (ImageButton) viewObjects[1];
        mboundView1.setTag(null);
        mboundView2 = (ImageButton) viewObjects[2];
        mboundView2.setTag(null);
        mboundView4 = (TextView) viewObjects[4];
        mboundView4.setTag(null);
        mboundView5 = (FrameLayout) viewObjects[5];
        mboundView5.setTag(null);
        mboundView6 = (TextView) viewObjects[6];
        mboundView6.setTag(null);
        mboundView7 = (TextView) viewObjects[7];
        mboundView7.setTag(null);
        rlStepGoal.setTag(null);
        tvDate.setTag(null);
        tvStepGoal.setTag(null);
        // setRootTag links the root view to this binding once the views' own tags have been
        // cleared.
        setRootTag(rootView);
        mCallback35 = new OnClickListener(2, 3, this);
        mCallback36 = new OnClickListener(3, 3, this);
        mCallback34 = new OnClickListener(1, 3, this);
        // Sets bit 512 and requests a rebind, so the first executeBindings attaches the listeners
        // and fills every view.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        // Source ids come from the listeners built in the constructor: 1 is on mboundView1
        // (earlier day), 2 on mboundView2 (later day), 3 on rlStepGoal.
        switch (sourceId) {
            case 1: {
                // previous day, unless already at the first recorded day
                StepDayViewModel viewModel = mMStepDayViewModel;
                if (viewModel != null) {
                    // Steps back only when mCalendar differs from mCalendarFirst in year or day of
                    // year; for example, mCalendar on day 40 and mCalendarFirst on day 38 of the
                    // same year moves mLastPosition 5 to 4, while both on day 38 does nothing.
                    if (viewModel.getMCalendar().get(Calendar.YEAR) != viewModel.getMCalendarFirst().get(Calendar.YEAR)
                            || viewModel.getMCalendar().get(Calendar.DAY_OF_YEAR) != viewModel.getMCalendarFirst().get(Calendar.DAY_OF_YEAR)) {
                        // postValue delivers the new page to mCurrentPager observers later on the
                        // main thread, not within this click.
                        viewModel.mCurrentPager.postValue(viewModel.mLastPosition - 1);
                    }
                }
                break;
            }
            case 2: {
                // next day, unless already at the current day
                StepDayViewModel viewModel = mMStepDayViewModel;
                if (viewModel != null) {
                    // Same check against mCurrentYear and mCurrentDay, so the pager never moves
                    // past that day; mLastPosition 4 becomes 5 only while the shown day differs
                    // from it.
                    if (viewModel.getMCalendar().get(Calendar.YEAR) != viewModel.mCurrentYear
                            || viewModel.getMCalendar().get(Calendar.DAY_OF_YEAR) != viewModel.mCurrentDay) {
                        viewModel.mCurrentPager.postValue(viewModel.mLastPosition + 1);
                    }
                }
                break;
            }
            case 3: {
                StepDayViewModel viewModel = mMStepDayViewModel;
                if (viewModel != null) {
                    viewModel.onStepTaskClick(view);
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Takes and clears the pending bits under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Defaults used when a section does not run: visible, null strings and false flags.
        int dataVisibility = View.VISIBLE;
        String stepNumStr = null;
        String stepCalorieStr = null;
        boolean viewModelMHasData = false;
        String stepDistanceStr = null;
        Integer viewModelGetStepTaskValue = null;
        boolean viewModelMNextEnableGetValue = false;
        StepDayViewModel viewModel = mMStepDayViewModel;
        String dateStr = null;
        String stepGoalStr = null;
        boolean viewModelMLastEnableGetValue = false;

        // 1023 covers bits 1 to 512; each sub-mask below is one field's bit plus 256 and 512, for
        // example 769 is 512 + 256 + 1 for the step task.
        if ((dirty & 1023) != 0) {
            if ((dirty & 769) != 0) {
                androidx.lifecycle.MutableLiveData<Integer> viewModelMStepTask = null;
                if (viewModel != null) {
                    viewModelMStepTask = viewModel.mStepTask;
                }
                // Re-registers slot 0 against the current view model's LiveData, dropping the old
                // observation when the view model was replaced or is null.
                updateLiveDataRegistration(0, viewModelMStepTask);

                if (viewModelMStepTask != null) {
                    viewModelGetStepTaskValue = viewModelMStepTask.getValue();
                }
                // The goal value is passed as the format argument even when it is null, which
                // happens with no view model or no value yet.
                stepGoalStr = tvStepGoal.getResources().getString(R.string.module_device_watch_step_num, viewModelGetStepTaskValue);
            }

            if ((dirty & 770) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelMStepCalories = null;
                if (viewModel != null) {
                    viewModelMStepCalories = viewModel.mStepCalories;
                }
                updateLiveDataRegistration(1, viewModelMStepCalories);

                String stepCalories = null;
                if (viewModelMStepCalories != null) {
                    stepCalories = viewModelMStepCalories.getValue();
                }
                stepCalorieStr = mboundView7.getResources().getString(R.string.module_device_watch_kcal, stepCalories);
            }

            if ((dirty & 772) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelMStepDistance = null;
                if (viewModel != null) {
                    viewModelMStepDistance = viewModel.mStepDistance;
                }
                updateLiveDataRegistration(2, viewModelMStepDistance);

                String stepDistance = null;
                if (viewModelMStepDistance != null) {
                    stepDistance = viewModelMStepDistance.getValue();
                }
                stepDistanceStr = mboundView6.getResources().getString(R.string.module_device_watch_km, stepDistance);
            }

            if ((dirty & 840) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelMHasDataGet = null;
                if (viewModel != null) {
                    viewModelMHasDataGet = viewModel.mHasData;
                }
                updateLiveDataRegistration(3, viewModelMHasDataGet);

                if (viewModelMHasDataGet != null) {
                    // safeUnbox turns a null Boolean into false, so a missing value counts as no
                    // data.
                    viewModelMHasData = ViewDataBinding.safeUnbox(viewModelMHasDataGet.getValue());
                }

                // record which branch depends on the data state
                if ((dirty & 776) != 0) {
                    // 2048 or 1024 records the has-data outcome for the visibility mask 776, and
                    // 8192 or 4096 does the same for the step-count text mask 840.
                    dirty |= viewModelMHasData ? 2048L : 1024L;
                }
                if ((dirty & 840) != 0) {
                    dirty |= viewModelMHasData ? 8192L : 4096L;
                }
                // Example: has-data false with bit 8 set gives dirty & 776 nonzero, so mboundView5
                // is hidden; has-data true leaves it VISIBLE.
                if (!viewModelMHasData && (dirty & 776) != 0) {
                    dataVisibility = View.GONE;
                }
            }

            if ((dirty & 784) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelMNextEnable = null;
                if (viewModel != null) {
                    viewModelMNextEnable = viewModel.mNextEnable;
                }
                updateLiveDataRegistration(4, viewModelMNextEnable);

                if (viewModelMNextEnable != null) {
                    viewModelMNextEnableGetValue = ViewDataBinding.safeUnbox(viewModelMNextEnable.getValue());
                }
            }

            if ((dirty & 800) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelMLastEnable = null;
                if (viewModel != null) {
                    viewModelMLastEnable = viewModel.mLastEnable;
                }
                updateLiveDataRegistration(5, viewModelMLastEnable);

                if (viewModelMLastEnable != null) {
                    viewModelMLastEnableGetValue = ViewDataBinding.safeUnbox(viewModelMLastEnable.getValue());
                }
            }

            if ((dirty & 896) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelMDateStr = null;
                if (viewModel != null) {
                    viewModelMDateStr = viewModel.mDateStr;
                }
                updateLiveDataRegistration(7, viewModelMDateStr);

                if (viewModelMDateStr != null) {
                    dateStr = viewModelMDateStr.getValue();
                }
            }
        }

        // the step count is only read while there is data to show
        if ((dirty & 8192) != 0) {
            androidx.lifecycle.MutableLiveData<Integer> viewModelMStepNum = null;
            if (viewModel != null) {
                viewModelMStepNum = viewModel.mStepNum;
            }
            // Slot 6 is registered only on this path, so the step count is observed only after a
            // pass that found has-data true; a later step-count change sets bit 64, which is in
            // mask 840, so has-data is re-read and this block runs again.
            updateLiveDataRegistration(6, viewModelMStepNum);

            Integer stepNumValue = null;
            if (viewModelMStepNum != null) {
                stepNumValue = viewModelMStepNum.getValue();
            }
            stepNumStr = mboundView4.getResources().getString(R.string.module_device_watch_step_num, stepNumValue);
        }

        String stepNumResult = null;
        // When has-data is false or null the no-data string is shown and stepNumStr stays unused.
        if ((dirty & 840) != 0) {
            if (viewModelMHasData) {
                stepNumResult = stepNumStr;
            } else {
                stepNumResult = mboundView4.getResources().getString(R.string.module_device_watch_no_data_step);
            }
        }

        // Attached only on full invalidation, since the callbacks are final and read the view
        // model at click time.
        if ((dirty & 512) != 0) {
            mboundView1.setOnClickListener(mCallback34);
            mboundView2.setOnClickListener(mCallback35);
            rlStepGoal.setOnClickListener(mCallback36);
        }

        // Each write below uses the same mask as the section that computed its value, so a view is
        // touched only when one of its inputs changed.
        if ((dirty & 800) != 0) {
            mboundView1.setEnabled(viewModelMLastEnableGetValue);
        }
        if ((dirty & 784) != 0) {
            mboundView2.setEnabled(viewModelMNextEnableGetValue);
        }
        if ((dirty & 840) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(mboundView4, stepNumResult);
        }
        if ((dirty & 776) != 0) {
            mboundView5.setVisibility(dataVisibility);
        }
        if ((dirty & 772) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(mboundView6, stepDistanceStr);
        }
        if ((dirty & 770) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(mboundView7, stepCalorieStr);
        }
        if ((dirty & 896) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvDate, dateStr);
        }
        if ((dirty & 769) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvStepGoal, stepGoalStr);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including the 512 set by invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, since 512 alone already selects every update section.
            mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observableObj, int fieldId) {
        // Slot ids match the updateLiveDataRegistration calls in executeBindings; each handler
        // marks its field's bit only for change id 0 and returns false for any other id, so no
        // rebind follows.
        switch (localFieldId) {
            case 0: return onChangeMStepTask((MutableLiveData) observableObj, fieldId);
            case 1: return onChangeMStepCalories((MutableLiveData) observableObj, fieldId);
            case 2: return onChangeMStepDistance((MutableLiveData) observableObj, fieldId);
            case 3: return onChangeMHasData((MutableLiveData) observableObj, fieldId);
            case 4: return onChangeMNextEnable((MutableLiveData) observableObj, fieldId);
            case 5: return onChangeMLastEnable((MutableLiveData) observableObj, fieldId);
            case 6: return onChangeMStepNum((MutableLiveData) observableObj, fieldId);
            case 7: return onChangeMDateStr((MutableLiveData) observableObj, fieldId);
            default: return false;
        }
    }

    private boolean onChangeMDateStr(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 128L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMHasData(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 8L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMLastEnable(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 32L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMNextEnable(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 16L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMStepCalories(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 2L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMStepDistance(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 4L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMStepNum(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 64L; }
            return true;
        }
        return false;
    }

    private boolean onChangeMStepTask(MutableLiveData object, int id) {
        if (id == 0) {
            synchronized (this) { mDirtyFlags |= 1L; }
            return true;
        }
        return false;
    }

    @Override
    public final void setMStepDayViewModel(StepDayViewModel viewModel) {
        mMStepDayViewModel = viewModel;
        synchronized (this) {
            // Bit 256 is in every update mask, so a new view model refreshes the views and
            // re-registers the observed LiveData.
            mDirtyFlags |= 256L;
        }
        // 58 is the same variable id that setVariable accepts.
        notifyPropertyChanged(58);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        boolean result = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (58 == variableId) {
            setMStepDayViewModel((StepDayViewModel) object);
        } else {
            result = false;
        }
        return result;
    }
}
