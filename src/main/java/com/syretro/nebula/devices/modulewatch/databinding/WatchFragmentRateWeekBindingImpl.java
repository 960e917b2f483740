/*
 * Binds a weekly heart-rate screen to a RateWeekViewModel. Each LiveData the view model exposes is
 * observed under its own slot, and a change sets one bit in mDirtyFlags so that executeBindings
 * refreshes only the views that depend on it. Setting the view model sets bit 128 and
 * invalidateAll sets bit 256, and every mask in executeBindings includes both, so either one
 * redraws everything. The two image buttons send clicks back through _internalCallbackOnClick,
 * which moves the week pager by one position through the view model's mCurrentPager.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import java.util.Calendar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.viewmodel.RateWeekViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import oneid.Intrinsics;

public final class WatchFragmentRateWeekBindingImpl extends WatchFragmentRateWeekBinding
        implements com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener {
    /**
     * Maps the pager's view id to slot 9 of the bindings array; the tagged views fill slots 0 to 8
     * instead.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Click callbacks for the two buttons; their first argument (1 or 2) is the id that
     * _internalCallbackOnClick switches on to tell the two buttons apart.
     */
    public final OnClickListener mCallback27;
    public final OnClickListener mCallback28;
    /**
     * Bits 1 to 64 each stand for one observed LiveData (next-enable, highest, last-enable,
     * lowest, has-data, average, date string), 128 for the view-model variable and 256 for a full
     * refresh; executeBindings also ORs in 512 to 4096 locally for the has-data branches.
     */
    public long mDirtyFlags;
    public final ImageButton mboundView1;
    public final ImageButton mboundView2;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.vp_week_rate, 9);
    }

    public WatchFragmentRateWeekBindingImpl(View root) {
        // Ten slots: the root ScrollView at 0, the tagged views at 1 to 8 and the pager at 9.
        this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
    }

    private WatchFragmentRateWeekBindingImpl(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[3], (ViewPager2) bindings[9]);
        // Starts with all bits set; invalidateAll below then narrows it to bit 256, which still
        // forces every view to bind.
        this.mDirtyFlags = -1L;
        ((ScrollView) bindings[0]).setTag(null);
        this.mboundView1 = (ImageButton) bindings[1];
        this.mboundView1.setTag(null);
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
        this.tvWeek.setTag(null);
        setRootTag(root);
        // The listeners are created here but attached to the buttons only in executeBindings, when
        // bit 256 is set.
        this.mCallback27 = new OnClickListener(1, 3, this);
        this.mCallback28 = new OnClickListener(2, 3, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending single bits; nothing is lost
            // because every check in executeBindings includes 256.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 51 is the only variable id this binding accepts; any other id returns false, so the
        // caller knows the variable was not applied.
        if (51 != variableId) {
            variableSet = false;
        } else {
            setMRateWeekViewModel((RateWeekViewModel) variable);
        }
        return variableSet;
    }

    @Override
    public final void setMRateWeekViewModel(RateWeekViewModel RateWeekViewModel) {
        this.mMRateWeekViewModel = RateWeekViewModel;
        synchronized (this) {
            // Bit 128 is in every mask in executeBindings, so swapping the view model re-reads all
            // seven LiveData and moves each slot's registration to the new model's fields.
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // The index is the slot that executeBindings passes to updateLiveDataRegistration, and
        // each case sets the matching dirty bit. For example, a new value posted to mRateLowest
        // arrives as index 3 and sets bit 8. The next executeBindings then runs only the blocks
        // masked with 392, so only mboundView8 is rewritten.
        switch (index) {
            case 0:
                return onChangeMRateWeekViewModelNextEnable((MutableLiveData<Boolean>) localFieldObject, fieldId);
            case 1:
                return onChangeMRateWeekViewModelRateHighest((MutableLiveData<Integer>) localFieldObject, fieldId);
            case 2:
                return onChangeMRateWeekViewModelLastEnable((MutableLiveData<Boolean>) localFieldObject, fieldId);
            case 3:
                return onChangeMRateWeekViewModelRateLowest((MutableLiveData<Integer>) localFieldObject, fieldId);
            case 4:
                return onChangeMRateWeekViewModelHasData((MutableLiveData<Boolean>) localFieldObject, fieldId);
            case 5:
                return onChangeMRateWeekViewModelRateAverage((MutableLiveData<Integer>) localFieldObject, fieldId);
            case 6:
                return onChangeMRateWeekViewModelDateStr((MutableLiveData) localFieldObject, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the whole LiveData value changed; only then is the bit set and true returned
     * to request a rebind. The six handlers below follow the same pattern, each with its own bit.
     */
    private boolean onChangeMRateWeekViewModelNextEnable(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelRateHighest(MutableLiveData<Integer> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelLastEnable(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelRateLowest(MutableLiveData<Integer> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelHasData(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelRateAverage(MutableLiveData<Integer> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMRateWeekViewModelDateStr(MutableLiveData MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes that arrive during binding
        // set fresh bits and schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RateWeekViewModel RateWeekViewModel = this.mMRateWeekViewModel;
        String highestText = null;
        String averageText = null;
        String rangeText = null;
        MutableLiveData<Integer> rateAverage = null;
        boolean safeUnbox = false;
        String dateText = null;
        String lowestText = null;
        Integer average = null;
        int visible = View.VISIBLE;
        Integer lowest = null;
        Integer value = null;
        boolean hasData = false;
        boolean lastEnable = false;
        // 511 covers bits 1 to 256; each inner mask is one or two LiveData bits plus 384 (the view
        // model and full-refresh bits).
        if ((dirtyFlags & 511) != 0) {
            if ((dirtyFlags & 385) != 0) {
                MutableLiveData<Boolean> nextEnable2 = RateWeekViewModel != null ? RateWeekViewModel.mNextEnable : null;
                updateLiveDataRegistration(0, nextEnable2);
                // safeUnbox turns a null value into false, so the next button stays disabled until
                // mNextEnable holds true.
                safeUnbox = ViewDataBinding.safeUnbox(nextEnable2 != null ? nextEnable2.getValue() : null);
            }
            if ((dirtyFlags & 386) != 0) {
                MutableLiveData<Integer> rateHighest = RateWeekViewModel != null ? RateWeekViewModel.mRateHighest : null;
                updateLiveDataRegistration(1, rateHighest);
                value = rateHighest != null ? rateHighest.getValue() : null;
                // The same bpm string resource formats the highest, lowest and average values;
                // when the LiveData or view model is missing, null is passed as the format
                // argument.
                highestText = this.mboundView7.getResources().getString(R.string.module_device_watch_rate_bpm, value);
            }
            if ((dirtyFlags & 388) != 0) {
                MutableLiveData<Boolean> lastEnable2 = RateWeekViewModel != null ? RateWeekViewModel.mLastEnable : null;
                updateLiveDataRegistration(2, lastEnable2);
                lastEnable = ViewDataBinding.safeUnbox(lastEnable2 != null ? lastEnable2.getValue() : null);
            }
            if ((dirtyFlags & 392) != 0) {
                MutableLiveData<Integer> rateLowest = RateWeekViewModel != null ? RateWeekViewModel.mRateLowest : null;
                updateLiveDataRegistration(3, rateLowest);
                lowest = rateLowest != null ? rateLowest.getValue() : null;
                lowestText = this.mboundView8.getResources().getString(R.string.module_device_watch_rate_bpm, lowest);
            }
            // 432 adds the average bit to the has-data bit because the range text in mboundView4
            // depends on both, so a change to the average alone still re-reads hasData here.
            if ((dirtyFlags & 432) != 0) {
                MutableLiveData<Boolean> hasData2 = RateWeekViewModel != null ? RateWeekViewModel.mHasData : null;
                updateLiveDataRegistration(4, hasData2);
                hasData = ViewDataBinding.safeUnbox(hasData2 != null ? hasData2.getValue() : null);
                if ((dirtyFlags & 432) != 0) {
                    if (hasData) {
                        // 1024 selects the average branch of the range text below and 512 the
                        // no-data branch; these bits live only in the local copy and are never
                        // stored back in mDirtyFlags.
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                if ((dirtyFlags & 400) != 0) {
                    if (hasData) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }
                // Without data the frame is taken out of
                // the layout.
                if ((dirtyFlags & 400) != 0) {
                    if (hasData) {
                        visible = View.VISIBLE;
                    } else {
                        visible = View.GONE;
                    }
                }
            }
            if ((dirtyFlags & 416) != 0) {
                MutableLiveData<Integer> rateAverage2 = RateWeekViewModel != null ? RateWeekViewModel.mRateAverage : null;
                updateLiveDataRegistration(5, rateAverage2);
                average = rateAverage2 != null ? rateAverage2.getValue() : null;
                averageText = this.mboundView6.getResources().getString(R.string.module_device_watch_rate_bpm, average);
                rateAverage = rateAverage2;
            }
            if ((dirtyFlags & 448) != 0) {
                MutableLiveData<String> dateStr = RateWeekViewModel != null ? RateWeekViewModel.mDateStr : null;
                updateLiveDataRegistration(6, dateStr);
                if (dateStr != null) {
                    dateText = dateStr.getValue();
                }
            }
        }
        // With data the range text shows the average, otherwise a hint that no heart rate was recorded
        if ((dirtyFlags & 1024) != 0) {
            if (RateWeekViewModel != null) {
                rateAverage = RateWeekViewModel.mRateAverage;
            }
            updateLiveDataRegistration(5, rateAverage);
            // Falls back to the average read above when mRateAverage is null, and that value is
            // then null as well. Example: hasData true and an average of 72 give the range-average
            // string formatted with 72.
            value = rateAverage != null ? rateAverage.getValue() : average;
            rangeText = this.mboundView4.getResources().getString(R.string.module_device_watch_rate_range_average, value);
        }
        // When neither the has-data bit nor the average bit is dirty, rangeText becomes null, but
        // mboundView4 is then left untouched because its setText shares the 432 guard.
        if ((432 & dirtyFlags) != 0) {
            if (!hasData) {
                rangeText = this.mboundView4.getResources().getString(R.string.module_device_watch_new_require_no_heart_rate);
            }
        } else {
            rangeText = null;
        }
        if ((256 & dirtyFlags) != 0) {
            // Attached only on a full refresh, since the callback objects never change.
            this.mboundView1.setOnClickListener(this.mCallback27);
            this.mboundView2.setOnClickListener(this.mCallback28);
        }
        if ((388 & dirtyFlags) != 0) {
            this.mboundView1.setEnabled(lastEnable);
        }
        if ((385 & dirtyFlags) != 0) {
            this.mboundView2.setEnabled(safeUnbox);
        }
        if ((432 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, rangeText);
        }
        if ((400 & dirtyFlags) != 0) {
            // For example, with mHasData holding false, the frame becomes GONE and mboundView4
            // shows the no-heart-rate text instead of the average.
            this.mboundView5.setVisibility(visible);
        }
        if ((416 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, averageText);
        }
        if ((386 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, highestText);
        }
        if ((dirtyFlags & 392) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, lowestText);
        }
        if ((dirtyFlags & 448) != 0) {
            // tvWeek is slot 3 of the bindings array and shows mDateStr unchanged; null is passed
            // when the view model or the LiveData is missing.
            TextViewBindingAdapter.setText(this.tvWeek, dateText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // Id 1 is mCallback27 on mboundView1 and id 2 is mCallback28 on mboundView2; clicks do
        // nothing while no view model is set.
        if (i != 1) {
            if (i == 2) {
                RateWeekViewModel rateWeekViewModel = this.mMRateWeekViewModel;
                if (rateWeekViewModel != null) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // The next button does
                    // nothing while the shown week equals mCurrentYear and mCurrentWeek.
                    if (rateWeekViewModel.getMCalendar().get(Calendar.YEAR) != rateWeekViewModel.mCurrentYear || rateWeekViewModel.getMCalendar().get(Calendar.WEEK_OF_YEAR) != rateWeekViewModel.mCurrentWeek) {
                        // postValue hands the new position to the main thread asynchronously;
                        // mLastPosition itself is not changed here.
                        rateWeekViewModel.mCurrentPager.postValue(Integer.valueOf(rateWeekViewModel.mLastPosition + 1));
                    }
                }
            }
        } else {
            RateWeekViewModel rateWeekViewModel = this.mMRateWeekViewModel;
            if (rateWeekViewModel != null) {
                Intrinsics.checkNotNullParameter(view, "view");
                // Going back stops at the week of getMCalendarFirst. Both the year and the week of
                // year must match to block the move, so the same week number in another year still
                // moves back.
                if (rateWeekViewModel.getMCalendar().get(Calendar.YEAR) != rateWeekViewModel.getMCalendarFirst().get(Calendar.YEAR) || rateWeekViewModel.getMCalendar().get(Calendar.WEEK_OF_YEAR) != rateWeekViewModel.getMCalendarFirst().get(Calendar.WEEK_OF_YEAR)) {
                    rateWeekViewModel.mCurrentPager.postValue(Integer.valueOf(rateWeekViewModel.mLastPosition - 1));
                }
            }
        }
    }
}
