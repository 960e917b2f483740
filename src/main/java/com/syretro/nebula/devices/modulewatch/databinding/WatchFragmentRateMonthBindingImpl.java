/*
 * Binds a month heart-rate screen to a RateMonthViewModel. Seven LiveData fields of the view model
 * feed the date label, the highest, lowest and average bpm texts, a summary text, a frame's
 * visibility and the enabled state of two image buttons. Each LiveData change or view-model swap
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and refreshes only the views whose masks they hit. The two buttons send clicks through
 * numbered listeners into _internalCallbackOnClick, which pages the view model one month back or
 * forward by posting a new pager position.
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
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.modulewatch.viewmodel.RateMonthViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import oneid.Intrinsics;

public final class WatchFragmentRateMonthBindingImpl extends WatchFragmentRateMonthBinding implements OnClickListener$Listener {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The pager is the only view looked up by id; it lands in slot 9 of the ten-slot bindings
        // array that the constructor unpacks.
        sViewsWithIds.put(R.id.vp_month_rate, 9);
    }
    public final OnClickListener mCallback10;
    public final OnClickListener mCallback9;
    /**
     * Bit map: 1 hasData, 2 nextEnable, 4 rateHighest, 8 lastEnable, 16 rateLowest, 32 dateStr, 64
     * rateAverage, 128 view model replaced, 256 full invalidate. Starting at -1 sets every bit, so
     * the first executeBindings refreshes all views.
     */
    public long mDirtyFlags = -1L;

    public final ImageButton mboundView1;
    public final ImageButton mboundView2;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;

    public WatchFragmentRateMonthBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
    }

    // The bound views are mapped once and handed on, since the super call must come first.
    private WatchFragmentRateMonthBindingImpl(View root, Object[] bindings) {
        // Slot 3 is handed to the superclass as tvMonthRate, which is why the constructor later
        // clears that view's tag through the inherited field.
        super(null, root, (TextView) bindings[3]);
        ViewPager2 viewPager = (ViewPager2) bindings[9];
        ((ScrollView) bindings[0]).setTag(null);
        this.mboundView1 = (ImageButton) bindings[1];
        mboundView1.setTag((Object) null);
        this.mboundView2 = (ImageButton) bindings[2];
        mboundView2.setTag((Object) null);
        this.mboundView4 = (TextView) bindings[4];
        mboundView4.setTag((Object) null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag((Object) null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag((Object) null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag((Object) null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag((Object) null);
        this.tvMonthRate.setTag((Object) null);
        setRootTag(root);
        // Listener id 2 belongs to the second image button (next), and id 1 below to the first
        // (previous); _internalCallbackOnClick branches on these ids.
        mCallback10 = new OnClickListener(2, 3, this);
        mCallback9 = new OnClickListener(1, 3, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // Id 1 pages back and id 2 pages forward; any other id, or a null view model, does
        // nothing.
        if (i != 1) {
            if (i == 2) {
                RateMonthViewModel rateMonthViewModel = this.mMRateMonthViewModel;
                if (rateMonthViewModel != null) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // Paging forward stops once the
                    // shown month equals the view model's current year and month.
                    if (rateMonthViewModel.getMCalendar().get(Calendar.YEAR) != rateMonthViewModel.mCurrentYear
                            || rateMonthViewModel.getMCalendar().get(Calendar.MONTH) != rateMonthViewModel.mCurrentMonth) {
                        rateMonthViewModel.mCurrentPager.postValue(rateMonthViewModel.mLastPosition + 1);
                    }
                }
            }
        } else {
            RateMonthViewModel rateMonthViewModel2 = this.mMRateMonthViewModel;
            if (rateMonthViewModel2 != null) {
                Intrinsics.checkNotNullParameter(view, "view");
                // Paging back stops at the month held by getMCalendarFirst. Example: shown March,
                // first March gives no post; shown April posts mLastPosition - 1.
                if (rateMonthViewModel2.getMCalendar().get(Calendar.YEAR) != rateMonthViewModel2.getMCalendarFirst().get(Calendar.YEAR)
                        || rateMonthViewModel2.getMCalendar().get(Calendar.MONTH) != rateMonthViewModel2.getMCalendarFirst().get(Calendar.MONTH)) {
                    rateMonthViewModel2.mCurrentPager.postValue(rateMonthViewModel2.mLastPosition - 1);
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        String averageStr;
        String highestStr;
        String lowestStr;
        String averageBpmStr;
        boolean lastEnabledValue;
        boolean nextEnabledValue;
        boolean hasData;
        int dataVisibility;
        String dateValue;
        MutableLiveData rateAverageLiveData;
        Integer averageValue;
        synchronized (this) {
            // The flags are read and reset in one locked step, so a change arriving mid-binding
            // sets fresh bits and is handled on the next pass rather than lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RateMonthViewModel rateMonthViewModel = this.mMRateMonthViewModel;
        // 511 covers bits 1 to 256. If none is set there is nothing to recompute, and the defaults
        // in the else branch are never written, because each view update below is gated by the
        // same masks.
        if ((511 & j) != 0) {
            // 449 = 256 + 128 + 64 + 1: hasData is needed both for the frame visibility and for
            // the summary text, which also depends on the average.
            if ((449 & j) != 0) {
                MutableLiveData hasDataLiveData = (rateMonthViewModel != null ? rateMonthViewModel.mHasData : null);
                // Registering at local id 0 makes a change to this LiveData arrive in
                // onFieldChange as case 0, which sets bit 1.
                updateLiveDataRegistration(0, hasDataLiveData);
                hasData = ViewDataBinding.safeUnbox(hasDataLiveData != null ? (Boolean) hasDataLiveData.getValue() : null);
                if ((449 & j) != 0) {
                    if (hasData) {
                        // Bits 1024 and 512 record whether hasData is true or false, so the
                        // summary step below knows whether to build the average text.
                        j |= 1024;
                    } else {
                        j |= 512;
                    }
                }
                if ((385 & j) != 0) {
                    if (hasData) {
                        j |= 4096;
                    } else {
                        j |= 2048;
                    }
                }
                // With no data the frame is hidden. Example: hasData null unboxes to false, giving
                // GONE.
                dataVisibility = (385 & j) != 0 && !hasData ? View.GONE : View.VISIBLE;
            } else {
                dataVisibility = View.VISIBLE;
                hasData = false;
            }
            if ((386 & j) != 0) {
                MutableLiveData mutableLiveData = (rateMonthViewModel != null ? rateMonthViewModel.mNextEnable : null);
                updateLiveDataRegistration(1, mutableLiveData);
                nextEnabledValue = ViewDataBinding.safeUnbox(mutableLiveData != null ? (Boolean) mutableLiveData.getValue() : null);
            } else {
                nextEnabledValue = false;
            }
            if ((388 & j) != 0) {
                MutableLiveData mutableLiveData2 = (rateMonthViewModel != null ? rateMonthViewModel.mRateHighest : null);
                updateLiveDataRegistration(2, mutableLiveData2);
                Integer highestValue = (!(mutableLiveData2 != null) ? null : (Integer) mutableLiveData2.getValue());
                // The same bpm format string is used for highest, lowest and average; a null
                // LiveData value is still passed to it as the format argument.
                highestStr = this.mboundView7.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{highestValue});
            } else {
                highestStr = null;
            }
            if ((392 & j) != 0) {
                MutableLiveData mutableLiveData3 = (rateMonthViewModel != null ? rateMonthViewModel.mLastEnable : null);
                updateLiveDataRegistration(3, mutableLiveData3);
                lastEnabledValue = ViewDataBinding.safeUnbox(mutableLiveData3 != null ? (Boolean) mutableLiveData3.getValue() : null);
            } else {
                lastEnabledValue = false;
            }
            if ((400 & j) != 0) {
                MutableLiveData mutableLiveData4 = (rateMonthViewModel != null ? rateMonthViewModel.mRateLowest : null);
                updateLiveDataRegistration(4, mutableLiveData4);
                Integer lowestValue = (!(mutableLiveData4 != null) ? null : (Integer) mutableLiveData4.getValue());
                lowestStr = this.mboundView8.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{lowestValue});
            } else {
                lowestStr = null;
            }
            if ((416 & j) != 0) {
                MutableLiveData mutableLiveData5 = (rateMonthViewModel != null ? rateMonthViewModel.mDateStr : null);
                updateLiveDataRegistration(5, mutableLiveData5);
                if (mutableLiveData5 != null) {
                    dateValue = (String) mutableLiveData5.getValue();
                } else {
                    dateValue = null;
                }
            } else {
                dateValue = null;
            }
            // 448 = 256 + 128 + 64; the average LiveData is kept here so the 1024 step can reuse
            // it without fetching it again.
            if ((448 & j) != 0) {
                rateAverageLiveData = (rateMonthViewModel != null ? rateMonthViewModel.mRateAverage : null);
                updateLiveDataRegistration(6, rateAverageLiveData);
                averageValue = (!(rateAverageLiveData != null) ? null : (Integer) rateAverageLiveData.getValue());
                averageBpmStr = this.mboundView6.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{averageValue});
            } else {
                averageBpmStr = null;
                rateAverageLiveData = null;
                averageValue = null;
            }
        } else {
            highestStr = null;
            dateValue = null;
            lowestStr = null;
            averageBpmStr = null;
            rateAverageLiveData = null;
            averageValue = null;
            nextEnabledValue = false;
            lastEnabledValue = false;
            dataVisibility = View.VISIBLE;
            hasData = false;
        }
        // The range-average text is built only when hasData was true in this pass, since otherwise
        // the summary shows the no-heart-rate string.
        if ((j & 1024) != 0) {
            if (rateMonthViewModel != null) {
                rateAverageLiveData = rateMonthViewModel.mRateAverage;
            }
            updateLiveDataRegistration(6, rateAverageLiveData);
            // If the view model is null, the average from the earlier step (null in that case) is
            // passed to the format instead.
            Integer rangeAverageValue = (rateAverageLiveData != null ? (Integer) rateAverageLiveData.getValue() : averageValue);
            averageStr = this.mboundView4.getResources().getString(R.string.module_device_watch_rate_range_average, new Object[]{rangeAverageValue});
        } else {
            averageStr = null;
        }
        String heartRateSummary = null;
        // The summary view shows either the range average or a fixed no-heart-rate message,
        // switching on hasData.
        if ((449 & j) != 0) {
            if (hasData) {
                heartRateSummary = averageStr;
            } else {
                heartRateSummary = this.mboundView4.getResources().getString(R.string.module_device_watch_new_require_no_heart_rate);
            }
        }
        // Listeners are attached only on a full invalidate (bit 256), which the initial -1 flags
        // and invalidateAll both include; a later view-model swap does not reattach them.
        if ((256 & j) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback9);
            this.mboundView2.setOnClickListener(this.mCallback10);
        }
        if ((392 & j) != 0) {
            // The previous button follows lastEnable (bit 8) and the next button follows
            // nextEnable (bit 2).
            this.mboundView1.setEnabled(lastEnabledValue);
        }
        if ((386 & j) != 0) {
            this.mboundView2.setEnabled(nextEnabledValue);
        }
        if ((449 & j) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, heartRateSummary);
        }
        if ((385 & j) != 0) {
            this.mboundView5.setVisibility(dataVisibility);
        }
        if ((448 & j) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, averageBpmStr);
        }
        if ((388 & j) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, highestStr);
        }
        if ((400 & j) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, lowestStr);
        }
        if ((416 & j) != 0) {
            TextViewBindingAdapter.setText(this.tvMonthRate, dateValue);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 256, so this one bit forces every value to be
            // re-read and every listener to be reattached.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id matches the index passed to updateLiveDataRegistration in
        // executeBindings, and each handler sets the bit 1 shifted left by that id.
        switch (localFieldId) {
            case 0:
                return onChangeMRateMonthViewModelHasData((MutableLiveData) object, fieldId);
            case 1:
                return onChangeMRateMonthViewModelNextEnable((MutableLiveData) object, fieldId);
            case 2:
                return onChangeMRateMonthViewModelRateHighest((MutableLiveData) object, fieldId);
            case 3:
                return onChangeMRateMonthViewModelLastEnable((MutableLiveData) object, fieldId);
            case 4:
                return onChangeMRateMonthViewModelRateLowest((MutableLiveData) object, fieldId);
            case 5:
                return onChangeMRateMonthViewModelDateStr((MutableLiveData) object, fieldId);
            case 6:
                return onChangeMRateMonthViewModelRateAverage((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMRateMonthViewModelHasData(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id is ignored and reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelNextEnable(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelRateHighest(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelLastEnable(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelRateLowest(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelDateStr(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeMRateMonthViewModelRateAverage(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Only variable id 50 is accepted, and it is routed to the view-model setter; any other id
        // returns false so the caller knows it was not set.
        if (50 != variableId) {
            return false;
        }
        setMRateMonthViewModel((RateMonthViewModel) object);
        return true;
    }

    @Override
    public final void setMRateMonthViewModel(RateMonthViewModel mRateMonthViewModel) {
        this.mMRateMonthViewModel = mRateMonthViewModel;
        synchronized (this) {
            // Bit 128 is in every mask, so a new view model causes every LiveData to be
            // re-registered and re-read on the next pass.
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(50);
        requestRebind();
    }
}
