/*
 * Binds a weekly step screen to a StepWeekViewModel. Seven LiveData values (calories, distance,
 * week label, average, a has-data flag and the two arrow-enabled flags) fill the text views, set
 * the data panel's visibility and enable or disable the arrow buttons. Setting the view model,
 * calling invalidateAll and any LiveData change each OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and refreshes only the
 * views whose masks they hit. The two arrow buttons send clicks to _internalCallbackOnClick, which
 * posts a new page index to the view model's mCurrentPager.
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
import com.syretro.nebula.devices.modulewatch.viewmodel.StepWeekViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import oneid.Intrinsics;

public final class WatchFragmentStepWeekBindingImpl extends WatchFragmentStepWeekBinding implements OnClickListener$Listener {
    /**
     * Maps the pager to slot 8 of the bindings array, so mapBindings finds it by its id; no other
     * view is looked up by id here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.vp_week_step, 8);
    }

    /**
     * Click relays for the previous arrow (source id 1, on mboundView1) and the next arrow (source
     * id 2, on mboundView2).
     */
    public final OnClickListener mCallback49;
    public final OnClickListener mCallback50;

    // Bits 0-6: observed live data fields, bit 7: view model, bit 8: full rebind
    public long mDirtyFlags = -1L;

    public final ImageButton mboundView1;
    public final ImageButton mboundView2;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;

    public WatchFragmentStepWeekBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }

    private WatchFragmentStepWeekBindingImpl(View root, Object[] bindings) {
        // Slot 3 becomes tvWeek in the base class; slot 8, the pager, is only cast here and never
        // stored.
        super(null, root, (TextView) bindings[3]);
        ViewPager2 viewPager2 = (ViewPager2) bindings[8];
        ((ScrollView) bindings[0]).setTag(null);
        ImageButton previousButton = (ImageButton) bindings[1];
        this.mboundView1 = previousButton;
        previousButton.setTag(null);
        ImageButton nextButton = (ImageButton) bindings[2];
        this.mboundView2 = nextButton;
        nextButton.setTag(null);
        TextView averageView = (TextView) bindings[4];
        this.mboundView4 = averageView;
        averageView.setTag(null);
        FrameLayout dataLayout = (FrameLayout) bindings[5];
        this.mboundView5 = dataLayout;
        dataLayout.setTag(null);
        TextView distanceView = (TextView) bindings[6];
        this.mboundView6 = distanceView;
        distanceView.setTag(null);
        TextView caloriesView = (TextView) bindings[7];
        this.mboundView7 = caloriesView;
        caloriesView.setTag(null);
        this.tvWeek.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 are the values _internalCallbackOnClick switches on, so changing one
        // here without the other sends clicks to the wrong branch.
        this.mCallback49 = new OnClickListener(1, 3, this);
        this.mCallback50 = new OnClickListener(2, 3, this);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    /**
     * Handles an arrow click by source id: 1 goes one page back, 2 goes one page forward, and any
     * other id does nothing. With no view model set, a click is ignored. The target page is
     * mLastPosition plus or minus one.
     */
    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        boolean hasViewModel = true;
        if (sourceId != 1) {
            if (sourceId == 2) {
                StepWeekViewModel stepWeekViewModel = this.mMStepWeekViewModel;
                if (stepWeekViewModel == null) {
                    hasViewModel = false;
                }
                if (hasViewModel) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // The pager moves
                    // forward only while the shown week is not the current week. Comparing the
                    // year too keeps equal week numbers in different years apart. postValue
                    // delivers later on the main thread, so the page does not change at once.
                    if (stepWeekViewModel.getMCalendar().get(Calendar.YEAR) != stepWeekViewModel.mCurrentYear || stepWeekViewModel.getMCalendar().get(Calendar.WEEK_OF_YEAR) != stepWeekViewModel.mCurrentWeek) {
                        stepWeekViewModel.mCurrentPager.postValue(Integer.valueOf(stepWeekViewModel.mLastPosition + 1));
                    }
                }
            }
        } else {
            StepWeekViewModel stepWeekViewModel = this.mMStepWeekViewModel;
            if (stepWeekViewModel == null) {
                hasViewModel = false;
            }
            if (hasViewModel) {
                Intrinsics.checkNotNullParameter(view, "view");
                // Going back is allowed only while the shown calendar differs in year or week from
                // getMCalendarFirst. For example, if the shown calendar and the first calendar are
                // both week 1 of the same year, nothing is posted.
                if (stepWeekViewModel.getMCalendar().get(Calendar.YEAR) != stepWeekViewModel.getMCalendarFirst().get(Calendar.YEAR) || stepWeekViewModel.getMCalendar().get(Calendar.WEEK_OF_YEAR) != stepWeekViewModel.getMCalendarFirst().get(Calendar.WEEK_OF_YEAR)) {
                    stepWeekViewModel.mCurrentPager.postValue(Integer.valueOf(stepWeekViewModel.mLastPosition - 1));
                }
            }
        }
    }

    /**
     * Works in two stages: first each LiveData whose mask is hit is registered again and read,
     * then the same masks decide which views are written. Every mask includes bit 7 (128) and bit
     * 8 (256), so a new view model or invalidateAll recomputes everything.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives during binding
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        StepWeekViewModel stepWeekViewModel = this.mMStepWeekViewModel;
        Integer stepAverage = null;
        // 511 covers bits 0 to 8; bits 512 and above are only set later in this method.
        long watchedFlags = dirtyFlags & 511;
        String distanceText = null;
        String dateText = null;
        String averageText = null;
        String caloriesText = null;
        int dataVisibility = View.VISIBLE;
        boolean lastEnabled = false;
        boolean nextEnabled = false;
        boolean hasData = false;
        if (watchedFlags != 0) {
            // 385 is 256 + 128 + 1: a full rebind, a new view model or a change in the calories
            // LiveData (slot 0). The other masks follow the same pattern, e.g. 400 is 256 + 128 +
            // 16 for distance.
            if ((dirtyFlags & 385) != 0) {
                MutableLiveData<String> caloriesData = stepWeekViewModel != null ? stepWeekViewModel.mStepCalories : null;
                // Registration keeps this binding observing the current model's LiveData in slot
                // 0; a null view model passes null, which drops the earlier observer.
                updateLiveDataRegistration(0, caloriesData);
                if (caloriesData != null) {
                    caloriesText = caloriesData.getValue();
                }
                caloriesText = this.mboundView7.getResources().getString(R.string.module_device_watch_kcal, caloriesText);
            }
            if ((dirtyFlags & 386) != 0) {
                MutableLiveData<Boolean> lastEnableData = stepWeekViewModel != null ? stepWeekViewModel.mLastEnable : null;
                updateLiveDataRegistration(1, lastEnableData);
                if (lastEnableData != null) {
                    // safeUnbox turns a null Boolean into false, so an arrow stays disabled until
                    // its LiveData holds true.
                    lastEnabled = safeUnbox(lastEnableData.getValue());
                }
            }
            if ((dirtyFlags & 388) != 0) {
                MutableLiveData<String> dateData = stepWeekViewModel != null ? stepWeekViewModel.mDateStr : null;
                updateLiveDataRegistration(2, dateData);
                if (dateData != null) {
                    dateText = dateData.getValue();
                }
            }
            if ((dirtyFlags & 392) != 0) {
                MutableLiveData<Boolean> nextEnableData = stepWeekViewModel != null ? stepWeekViewModel.mNextEnable : null;
                updateLiveDataRegistration(3, nextEnableData);
                if (nextEnableData != null) {
                    nextEnabled = safeUnbox(nextEnableData.getValue());
                }
            }
            if ((dirtyFlags & 400) != 0) {
                MutableLiveData<String> distanceData = stepWeekViewModel != null ? stepWeekViewModel.mStepDistance : null;
                updateLiveDataRegistration(4, distanceData);
                if (distanceData != null) {
                    distanceText = distanceData.getValue();
                }
                distanceText = this.mboundView6.getResources().getString(R.string.module_device_watch_km, distanceText);
            }
            // 480 is 256 + 128 + 64 + 32, so a change in the average LiveData (bit 6) also runs
            // this has-data block again, because the average is shown only when hasData is true.
            if ((dirtyFlags & 480) != 0) {
                MutableLiveData<Boolean> hasDataLiveData = stepWeekViewModel != null ? stepWeekViewModel.mHasData : null;
                updateLiveDataRegistration(5, hasDataLiveData);
                if (hasDataLiveData != null) {
                    hasData = safeUnbox(hasDataLiveData.getValue());
                }
                // Bit 1024 asks for the average to be read below; bits 512, 2048 and 4096 are not
                // read again in this method.
                if ((dirtyFlags & 480) != 0) {
                    if (hasData) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                if ((dirtyFlags & 416) != 0) {
                    if (hasData) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
                if ((dirtyFlags & 416) != 0) {
                    // Visibility uses mask 416 (256 + 128 + 32), which leaves out the average bit,
                    // so a change in the average alone does not touch the panel.
                    dataVisibility = hasData ? View.VISIBLE : View.GONE;
                }
            }
        }
        // Reached only when hasData was true in this pass. For example, a lone average change sets
        // bit 64, mask 480 reads hasData again, and a true value sets 1024, so the new average is
        // registered in slot 6 and formatted.
        if ((dirtyFlags & 1024) != 0) {
            MutableLiveData<Integer> averageData = stepWeekViewModel != null ? stepWeekViewModel.mStepAverage : null;
            updateLiveDataRegistration(6, averageData);
            if (averageData != null) {
                stepAverage = averageData.getValue();
            }
            String formattedAverage = this.mboundView4.getResources().getString(R.string.module_device_watch_step_average, stepAverage);
            averageText = formattedAverage;
        }
        if ((dirtyFlags & 480) != 0) {
            // Without data, the average view shows the no-data text instead of the formatted
            // average.
            String shownText = !hasData ? this.mboundView4.getResources().getString(R.string.module_device_watch_no_data_step) : averageText;
            averageText = shownText;
        }
        // Listeners are attached only on a full rebind (bit 256), which the constructor sets
        // through invalidateAll.
        if ((256 & dirtyFlags) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback49);
            this.mboundView2.setOnClickListener(this.mCallback50);
        }
        if ((dirtyFlags & 386) != 0) {
            this.mboundView1.setEnabled(lastEnabled);
        }
        if ((dirtyFlags & 392) != 0) {
            this.mboundView2.setEnabled(nextEnabled);
        }
        if ((dirtyFlags & 480) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, averageText);
        }
        if ((416 & dirtyFlags) != 0) {
            this.mboundView5.setVisibility(dataVisibility);
        }
        if ((dirtyFlags & 400) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, distanceText);
        }
        if ((385 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, caloriesText);
        }
        if ((dirtyFlags & 388) != 0) {
            TextViewBindingAdapter.setText(this.tvWeek, dateText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit set by invalidateAll, setMStepWeekViewModel or
            // onFieldChange has not yet been taken by executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with bit 256 alone; every mask includes 256, so the next pass
            // still rewrites every view.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 is accepted, and slot n sets bit 1 << n. For example, slot 4 sets 16, which
     * hits the distance mask 400. Returning true requests a rebind; an unknown slot returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object liveData, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 1:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 2:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 3:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 4:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 5:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 6:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 61 is handled, the same id setMStepWeekViewModel notifies; any other id
        // returns false.
        if (61 != variableId) {
            return false;
        }
        setMStepWeekViewModel((StepWeekViewModel) variable);
        return true;
    }

    @Override
    public final void setMStepWeekViewModel(StepWeekViewModel stepWeekViewModel) {
        this.mMStepWeekViewModel = stepWeekViewModel;
        synchronized (this) {
            // Bit 128 is part of every LiveData mask, so the next executeBindings registers all
            // seven LiveData fields against the new model.
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(61);
        requestRebind();
    }
}
