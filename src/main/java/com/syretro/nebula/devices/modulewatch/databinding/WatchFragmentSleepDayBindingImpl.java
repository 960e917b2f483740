/*
 * Binds a day-view sleep screen to a SleepDayViewModel. Each of the view model's eight LiveData
 * fields is observed under its own index, and a change to one sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads only the dirty fields and writes them into the
 * date, status, description, sleep time and data panel views and the enabled state of the two
 * arrow buttons. The arrow buttons go through two OnClickListener callbacks into
 * _internalCallbackOnClick, which moves the view model's pager position back or forward by one
 * unless the shown day is already at a bound. All flag access happens under the instance lock, and
 * clicks do nothing until a view model is set.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.content.res.Resources;
import java.util.Calendar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import oneid.Intrinsics;

public final class WatchFragmentSleepDayBindingImpl extends WatchFragmentSleepDayBinding implements OnClickListener$Listener {

    /**
     * Maps the pager view id to slot 8 of the bindings array so mapBindings finds it even though
     * it has no binding expression; the constructor keeps no field for it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vp_day_sleep, 8);
    }
    // dirty flags: bits 0-7 are the view model's LiveData fields, bit 8 the view model, bit 9 a full rebind
    public long mDirtyFlags = -1L;
    // views
    public final ImageButton ibPrev;
    public final ImageButton ibNext;
    public final TextView tvSleepTime;
    public final LinearLayout llSleepData;
    public final TextView tvSleepStatus;
    public final TextView tvSleepStatusDesc;
    // listeners
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback1;

    public WatchFragmentSleepDayBindingImpl(View root) {
        // mapBindings walks the root view and fills a 9-slot array: slot 0 is the root ScrollView,
        // slots 1 to 7 are the tagged views and slot 8 is the id-only pager.
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private WatchFragmentSleepDayBindingImpl(View root, Object[] bindings) {
        // Slot 3 is the date TextView, which is handed to the superclass and is reached below as
        // tvDate.
        super(null, root, (TextView) bindings[3]);
        ((ScrollView) bindings[0]).setTag(null);
        this.ibPrev = (ImageButton) bindings[1];
        this.ibPrev.setTag(null);
        this.ibNext = (ImageButton) bindings[2];
        this.ibNext.setTag(null);
        this.tvSleepTime = (TextView) bindings[4];
        this.tvSleepTime.setTag(null);
        this.llSleepData = (LinearLayout) bindings[5];
        this.llSleepData.setTag(null);
        this.tvSleepStatus = (TextView) bindings[6];
        this.tvSleepStatus.setTag(null);
        this.tvSleepStatusDesc = (TextView) bindings[7];
        this.tvSleepStatusDesc.setTag(null);
        this.tvDate.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(2, 3, this);
        mCallback1 = new OnClickListener(1, 3, this);
        // Sets the full-rebind bit so the first executeBindings pass fills every view and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial full-rebind bit, means a binding pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, because bit 9 alone makes every mask in
                // executeBindings match, so other bits would add nothing.
                mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 55 is handled; any other id returns false so the caller knows this
        // binding has no such variable.
        if (55 == variableId) {
            setMSleepDayViewModel((SleepDayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMSleepDayViewModel(SleepDayViewModel MSleepDayViewModel) {
        this.mMSleepDayViewModel = MSleepDayViewModel;
        synchronized(this) {
            // Bit 8 is part of every field mask, so the next pass re-reads the LiveData fields of
            // the new model and re-registers observers on them, replacing those of the previous
            // model.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(55);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so
        // each case must match that index and its handler must set the same bit; for example,
        // index 4 is the deep sleep time with bit 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeMMSleepDayViewModelMNextEnable((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeMMSleepDayViewModelMSleepStatus((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeMMSleepDayViewModelMHasData((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeMMSleepDayViewModelMSleepStatusDesc((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeMMSleepDayViewModelMSleepDeepTime((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeMMSleepDayViewModelMDateStr((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeMMSleepDayViewModelMLastEnable((MutableLiveData) object, fieldId);
            case 7 :
                return onChangeMMSleepDayViewModelMSleepTotalTime((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMNextEnable(MutableLiveData MMSleepDayViewModelMNextEnable, int fieldId) {
        // Only field id 0, a change to the LiveData's value as a whole, marks the bit; returning
        // true lets the base class schedule a rebind, and false ignores the event.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMSleepStatus(MutableLiveData MMSleepDayViewModelMSleepStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMHasData(MutableLiveData MMSleepDayViewModelMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMSleepStatusDesc(MutableLiveData MMSleepDayViewModelMSleepStatusDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMSleepDeepTime(MutableLiveData MMSleepDayViewModelMSleepDeepTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMDateStr(MutableLiveData MMSleepDayViewModelMDateStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMLastEnable(MutableLiveData MMSleepDayViewModelMLastEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMMSleepDayViewModelMSleepTotalTime(MutableLiveData MMSleepDayViewModelMSleepTotalTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing it under the lock means a change that arrives while views
        // are being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SleepDayViewModel mMSleepDayViewModel = this.mMSleepDayViewModel;
        boolean nextEnable;
        boolean hasData;
        int sleepDataVisibility;
        String sleepStatusDesc;
        String sleepStatus;
        boolean lastEnable;
        String dateStr;

        // 0x3ff covers bits 0 to 9; when none of them is set, only the defaults in the else branch
        // are used.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            // Mask 0x301 is the next-enabled field bit plus the view model and full-rebind bits;
            // each later mask has the same form with its own field bit.
            if ((dirtyFlags & 0x301L) != 0L) {
                MutableLiveData mNextEnable;
                if (mMSleepDayViewModel != null) {
                    mNextEnable = mMSleepDayViewModel.mNextEnable;
                } else {
                    mNextEnable = null;
                }
                // Registering a null LiveData drops any earlier observer at index 0, which is what
                // happens when the view model is cleared.
                updateLiveDataRegistration(0, mNextEnable);
                // safeUnbox turns a null value into false, so the next button stays disabled until
                // the model posts true.
                nextEnable = ViewDataBinding.safeUnbox(mNextEnable != null ? (Boolean) mNextEnable.getValue() : null);
            } else {
                nextEnable = false;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                MutableLiveData mSleepStatus;
                if (mMSleepDayViewModel != null) {
                    mSleepStatus = mMSleepDayViewModel.mSleepStatus;
                } else {
                    mSleepStatus = null;
                }
                updateLiveDataRegistration(1, mSleepStatus);
                if (mSleepStatus != null) {
                    sleepStatus = (String) mSleepStatus.getValue();
                } else {
                    sleepStatus = null;
                }
            } else {
                sleepStatus = null;
            }
            // 0x394 also includes the deep and total time bits because the sleep time text depends
            // on hasData as well as on both times, so a change to either time re-reads hasData.
            if ((dirtyFlags & 0x394L) != 0L) {
                MutableLiveData mHasData;
                if (mMSleepDayViewModel != null) {
                    mHasData = mMSleepDayViewModel.mHasData;
                } else {
                    mHasData = null;
                }
                updateLiveDataRegistration(2, mHasData);
                hasData = ViewDataBinding.safeUnbox(mHasData != null ? (Boolean) mHasData.getValue() : null);
                if ((dirtyFlags & 0x304L) != 0L) {
                    dirtyFlags |= hasData ? 0x800L : 0x400L;
                }
                // Bit 0x2000 marks that the formatted time is needed; it is set only on the local
                // copy and never stored back into mDirtyFlags.
                if ((dirtyFlags & 0x394L) != 0L) {
                    if (hasData) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // For example, hasData false with bit 0x4 set gives GONE; if only a time changed,
                // the value stays VISIBLE, but visibility is applied only when 0x304 matches.
                if ((dirtyFlags & 0x304L) != 0L && !hasData) {
                    sleepDataVisibility = View.GONE;
                } else {
                    sleepDataVisibility = View.VISIBLE;
                }
            } else {
                hasData = false;
                sleepDataVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                MutableLiveData mSleepStatusDesc;
                if (mMSleepDayViewModel != null) {
                    mSleepStatusDesc = mMSleepDayViewModel.mSleepStatusDesc;
                } else {
                    mSleepStatusDesc = null;
                }
                updateLiveDataRegistration(3, mSleepStatusDesc);
                if (mSleepStatusDesc != null) {
                    sleepStatusDesc = (String) mSleepStatusDesc.getValue();
                } else {
                    sleepStatusDesc = null;
                }
            } else {
                sleepStatusDesc = null;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                MutableLiveData mDateStr;
                if (mMSleepDayViewModel != null) {
                    mDateStr = mMSleepDayViewModel.mDateStr;
                } else {
                    mDateStr = null;
                }
                updateLiveDataRegistration(5, mDateStr);
                if (mDateStr != null) {
                    dateStr = (String) mDateStr.getValue();
                } else {
                    dateStr = null;
                }
            } else {
                dateStr = null;
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                MutableLiveData mLastEnable;
                if (mMSleepDayViewModel != null) {
                    mLastEnable = mMSleepDayViewModel.mLastEnable;
                } else {
                    mLastEnable = null;
                }
                updateLiveDataRegistration(6, mLastEnable);
                lastEnable = ViewDataBinding.safeUnbox(mLastEnable != null ? (Boolean) mLastEnable.getValue() : null);
            } else {
                lastEnable = false;
            }
        } else {
            nextEnable = false;
            lastEnable = false;
            hasData = false;
            sleepStatus = null;
            dateStr = null;
            sleepStatusDesc = null;
            sleepDataVisibility = View.VISIBLE;
        }

        // formatted total and deep sleep time, only needed when there is data
        String sleepTimeText;
        // This block is reached only when hasData is true, and the two time LiveData are
        // registered only here, so while there is no data their registrations are left unchanged.
        if ((dirtyFlags & 0x2000L) != 0L) {
            MutableLiveData mSleepDeepTime;
            MutableLiveData mSleepTotalTime;
            if (mMSleepDayViewModel != null) {
                mSleepDeepTime = mMSleepDayViewModel.mSleepDeepTime;
                mSleepTotalTime = mMSleepDayViewModel.mSleepTotalTime;
            } else {
                mSleepTotalTime = null;
                mSleepDeepTime = null;
            }
            updateLiveDataRegistration(4, mSleepDeepTime);
            updateLiveDataRegistration(7, mSleepTotalTime);
            Integer deepTimeValue = mSleepDeepTime != null ? (Integer) mSleepDeepTime.getValue() : null;
            Integer totalTimeValue = mSleepTotalTime != null ? (Integer) mSleepTotalTime.getValue() : null;
            int deepMinutes = ViewDataBinding.safeUnbox(deepTimeValue);
            int totalMinutes = ViewDataBinding.safeUnbox(totalTimeValue);
            Resources resources = tvSleepTime.getResources();
            // Minutes are split into hours and remaining minutes: a total of 450 and a deep time
            // of 95 pass 7, 30, 1 and 35 to the format string, and null values unbox to 0.
            sleepTimeText = resources.getString(R.string.module_device_watch_format_sleep,
                    totalMinutes / 60, totalMinutes % 60, deepMinutes / 60, deepMinutes % 60);
        } else {
            sleepTimeText = null;
        }
        long hasDataFlags = dirtyFlags & 0x394L;
        // When the hasData mask matched, the text is the no-data string if hasData is false and
        // the formatted time otherwise; in all other cases it is null and is never applied.
        String tvSleepTimeText = hasDataFlags != 0L
                ? !hasData ? tvSleepTime.getResources().getString(R.string.module_device_watch_no_data_sleep)
                : sleepTimeText : null;

        // Listeners are attached only on a full rebind because both callbacks stay fixed for the
        // life of the binding.
        if ((dirtyFlags & 0x200L) != 0) {
            this.ibPrev.setOnClickListener(mCallback1);
            this.ibNext.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.ibPrev.setEnabled(lastEnable);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.ibNext.setEnabled(nextEnable);
        }
        if (hasDataFlags != 0) {
            TextViewBindingAdapter.setText(this.tvSleepTime, tvSleepTimeText);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.llSleepData.setVisibility(sleepDataVisibility);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.tvSleepStatus, sleepStatus);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.tvSleepStatusDesc, sleepStatusDesc);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.tvDate, dateStr);
        }
    }

    // callback 1: previous day, callback 2: next day; fields 1 and 6 of the calendar are year and day of year
    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // Any source id other than 1 or 2 does nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                SleepDayViewModel mMSleepDayViewModel = this.mMSleepDayViewModel;
                if (mMSleepDayViewModel != null) {
                    Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                    // Next moves only while the shown day differs from the current day held in
                    // mCurrentYear and mCurrentDay; checking the year as well keeps the same day
                    // number in another year from counting as a match.
                    if (mMSleepDayViewModel.getMCalendar().get(Calendar.YEAR) != mMSleepDayViewModel.mCurrentYear
                            || mMSleepDayViewModel.getMCalendar().get(Calendar.DAY_OF_YEAR) != mMSleepDayViewModel.mCurrentDay) {
                        // postValue sets the value asynchronously on the main thread, so observers
                        // of mCurrentPager see the last position plus one only after this method
                        // returns.
                        mMSleepDayViewModel.mCurrentPager.postValue(mMSleepDayViewModel.mLastPosition + 1);
                    }
                }
            }
        } else {
            SleepDayViewModel mMSleepDayViewModel = this.mMSleepDayViewModel;
            if (mMSleepDayViewModel != null) {
                Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                // Previous moves only while the shown day differs from the day in
                // getMCalendarFirst, which makes that day the lower bound for paging back.
                if (mMSleepDayViewModel.getMCalendar().get(Calendar.YEAR) != mMSleepDayViewModel.getMCalendarFirst().get(Calendar.YEAR)
                        || mMSleepDayViewModel.getMCalendar().get(Calendar.DAY_OF_YEAR) != mMSleepDayViewModel.getMCalendarFirst().get(Calendar.DAY_OF_YEAR)) {
                    mMSleepDayViewModel.mCurrentPager.postValue(mMSleepDayViewModel.mLastPosition - 1);
                }
            }
        }
    }
}
