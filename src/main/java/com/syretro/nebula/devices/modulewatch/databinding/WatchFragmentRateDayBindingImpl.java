/*
 * Binds a day view of rate and duration figures to a RateDayViewModel. Each of its fourteen
 * LiveData fields is registered under its own index, and a change to one sets the matching bit in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, recomputes only the
 * strings, flags and list whose masks overlap them, and pushes the results into the cached views.
 * Bit 0x4000 (a new view model) and bit 0x8000 (invalidateAll) are in every mask, so either one
 * forces a full pass. Two buttons move the view model's pager one day back or forward, bounded by
 * its first day and its current day.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import java.util.Calendar;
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
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.modulewatch.view.widget.LinearDistributionView;
import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import java.util.List;

import oneid.Intrinsics;

public final class WatchFragmentRateDayBindingImpl
        extends WatchFragmentRateDayBinding
        implements OnClickListener$Listener {
    /**
     * Maps the ids of views that carry no binding tag to their slots in the binds array: the
     * layout at 17 and the pager at 18.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Holds one bit per pending change. Bits 0 to 13 follow the LiveData fields, 0x4000 marks a
     * new view model and 0x8000 a full refresh. Bits 0x10000 to 0x80000 record which branch of the
     * has-data test was taken. Starting at -1 marks everything dirty until the constructor's
     * invalidateAll replaces it.
     */
    public long mDirtyFlags = -1L;
    /**
     * Each mboundViewN holds binds[N]. Views 1 and 2 are the paging buttons, 11 to 16 show the
     * durations, 4 and 6 to 8 show the rate texts, and frames 5 and 9 follow the has-data flag.
     */
    public final ImageButton mboundView1;
    public final TextView mboundView11;
    public final TextView mboundView12;
    public final TextView mboundView13;
    public final TextView mboundView14;
    public final TextView mboundView15;
    public final TextView mboundView16;
    public final ImageButton mboundView2;
    public final TextView mboundView4;
    public final FrameLayout mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;
    public final FrameLayout mboundView9;
    /**
     * Built once in the constructor: 45 reports callback id 1 and 46 reports id 2 to
     * _internalCallbackOnClick. They are attached to the buttons only on a full refresh.
     */
    public final OnClickListener mCallback45;
    public final OnClickListener mCallback46;

    static {
        sViewsWithIds.put(R.id.ll_rate_day, 17);
        sViewsWithIds.put(R.id.vp_day_rate, 18);
    }

    public WatchFragmentRateDayBindingImpl(View root) {
        // Collects 19 views from the root into an array indexed by layout position, so the private
        // constructor can cast each slot to its type.
        this(root, ViewDataBinding.mapBindings(null, root, 19, null, sViewsWithIds));
    }

    private WatchFragmentRateDayBindingImpl(View root, Object[] binds) {
        // Passes slots 10, 3 and 18 to the base class as the distribution view, the date text and
        // the pager. Each slot is cast here, so a layout with a different view type in one of
        // those slots fails with ClassCastException.
        super(null, root, (LinearDistributionView) binds[10], (TextView) binds[3],
                (ViewPager2) binds[18]);
        LinearLayout rateDayLayout = (LinearLayout) binds[17];
        // Tags are cleared once the views have been found, so they no longer carry the markers
        // that mapBindings used to locate them.
        this.ldvSleep.setTag(null);
        ScrollView scrollView = (ScrollView) binds[0];
        scrollView.setTag(null);
        this.mboundView1 = (ImageButton) binds[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) binds[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) binds[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) binds[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) binds[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) binds[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) binds[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (ImageButton) binds[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) binds[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (FrameLayout) binds[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) binds[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) binds[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) binds[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (FrameLayout) binds[9];
        this.mboundView9.setTag(null);
        this.tvDate.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        this.setRootTag(root);
        this.mCallback45 = new OnClickListener(1, 3, this);
        this.mCallback46 = new OnClickListener(2, 3, this);
        // Sets the full-refresh bit and requests a rebind, so the first executeBindings fills
        // every view and attaches the click listeners.
        this.invalidateAll();
    }

    // Callback 1 pages back one day, callback 2 pages forward one day.
    @Override
    public final void _internalCallbackOnClick(View sourceView, int callbackId) {
        // callbackId is the id given to each listener in the constructor; any other id does
        // nothing.
        switch (callbackId) {
            default: {
                break;
            }
            case 2: {
                RateDayViewModel vM = this.mMRateDayViewModel;
                if (vM == null) break;
                Intrinsics.checkNotNullParameter(sourceView, "view");
                // Paging forward stops once the
                // shown day equals mCurrentYear/mCurrentDay.
                if (vM.getMCalendar().get(Calendar.YEAR) == vM.mCurrentYear
                        && vM.getMCalendar().get(Calendar.DAY_OF_YEAR) == vM.mCurrentDay) break;
                // postValue hands the new index to the pager LiveData, which delivers it later on
                // the main thread; mLastPosition is not changed here. For example, with
                // mLastPosition 5 this posts 6.
                vM.mCurrentPager
                        .postValue(vM.mLastPosition + 1);
                break;
            }
            case 1: {
                RateDayViewModel vM = this.mMRateDayViewModel;
                if (vM == null) break;
                Intrinsics.checkNotNullParameter(sourceView, "view");
                // Paging back stops at the day held by mCalendarFirst. Both YEAR and DAY_OF_YEAR
                // must match, because day 40 of one year would otherwise equal day 40 of another
                // year.
                if (vM.getMCalendar().get(Calendar.YEAR) == vM.getMCalendarFirst().get(Calendar.YEAR)
                        && vM.getMCalendar().get(Calendar.DAY_OF_YEAR) == vM.getMCalendarFirst().get(Calendar.DAY_OF_YEAR)) break;
                // With mLastPosition 5 this posts 4.
                vM.mCurrentPager
                        .postValue(vM.mLastPosition - 1);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the pending bits and clears them under the lock. A change that arrives while the
        // views are being updated then sets a new bit and schedules another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RateDayViewModel vM = this.mMRateDayViewModel;
        List blockList;
        boolean recoveryGet;
        String recoveryStrg;
        String restOfDay;
        String calmDownStrg;
        boolean mNextEnableGet;
        Integer rateAverageValue;
        String fatBurningStrg;
        String dateStr;
        boolean mLastEnableGet;
        String cardioprlmonaryStr;
        String rateLimitStrg;
        String anaesobicStrg;
        MutableLiveData mrateAverage;
        String rateHighestStr;
        String rateAverageStr;
        int noDataVisibility;
        // 0xFFFF covers the fourteen field bits plus the view-model and full-refresh bits. When
        // none of them is set, every value keeps the empty default from the else branch below.
        if ((dirtyFlags & 0xFFFFL) != 0L) {
            // Each block reads its LiveData only if its own bit, 0x4000 or 0x8000 is set. It
            // re-registers the LiveData under the same index so onFieldChange can map later
            // changes back to that bit. A null view model or a null LiveData leaves the value
            // null.
            if ((dirtyFlags & 0xC001L) != 0L) {
                mrateAverage = vM != null ? vM.mRateAverage : null;
                this.updateLiveDataRegistration(0, mrateAverage);
                rateAverageValue = mrateAverage != null ? (Integer) mrateAverage.getValue() : null;
                rateAverageStr = this.mboundView6.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{rateAverageValue});
            } else {
                mrateAverage = null;
                rateAverageStr = null;
                rateAverageValue = null;
            }
            if ((dirtyFlags & 0xC002L) != 0L) {
                MutableLiveData mrateDecompression = vM != null ? vM.mRateDecompression : null;
                this.updateLiveDataRegistration(1, mrateDecompression);
                Integer decompressionValue = mrateDecompression != null ? (Integer) mrateDecompression.getValue() : null;
                // Splits the value by 60 into the two numbers the format needs: 135 gives 2 and
                // 15. A null value unboxes to 0, which gives 0 and 0.
                restOfDay = this.mboundView12.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(decompressionValue) / 60, ViewDataBinding.safeUnbox(decompressionValue) % 60});
            } else {
                restOfDay = null;
            }
            if ((dirtyFlags & 0xC004L) != 0L) {
                MutableLiveData mrateCardiopulmonary = vM != null ? vM.mRateCardiopulmonary : null;
                this.updateLiveDataRegistration(2, mrateCardiopulmonary);
                Integer cardiopulmonaryValue = mrateCardiopulmonary != null ? (Integer) mrateCardiopulmonary.getValue() : null;
                // The same split by 60 applies to the cardiopulmonary, limit, fat-burning,
                // calm-down and anaerobic values.
                cardioprlmonaryStr = this.mboundView14.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(cardiopulmonaryValue) / 60, ViewDataBinding.safeUnbox(cardiopulmonaryValue) % 60});
            } else {
                cardioprlmonaryStr = null;
            }
            if ((dirtyFlags & 0xC008L) != 0L) {
                MutableLiveData mNextEnable = vM != null ? vM.mNextEnable : null;
                this.updateLiveDataRegistration(3, mNextEnable);
                // safeUnbox turns a null Boolean into false, so a missing flag leaves the forward
                // button disabled.
                mNextEnableGet = ViewDataBinding.safeUnbox(mNextEnable != null ? (Boolean) mNextEnable.getValue() : null);
            } else {
                mNextEnableGet = false;
            }
            if ((dirtyFlags & 0xC010L) != 0L) {
                MutableLiveData mrateHighest = vM != null ? vM.mRateHighest : null;
                this.updateLiveDataRegistration(4, mrateHighest);
                Integer rateHighestValue = mrateHighest != null ? (Integer) mrateHighest.getValue() : null;
                rateHighestStr = this.mboundView7.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{rateHighestValue});
            } else {
                rateHighestStr = null;
            }
            if ((dirtyFlags & 0xC020L) != 0L) {
                MutableLiveData mrateLast = vM != null ? vM.mLastEnable : null;
                this.updateLiveDataRegistration(5, mrateLast);
                mLastEnableGet = ViewDataBinding.safeUnbox(mrateLast != null ? (Boolean) mrateLast.getValue() : null);
            } else {
                mLastEnableGet = false;
            }
            if ((dirtyFlags & 0xC040L) != 0L) {
                MutableLiveData mrateLimit = vM != null ? vM.mRateLimit : null;
                this.updateLiveDataRegistration(6, mrateLimit);
                Integer limitValue = mrateLimit != null ? (Integer) mrateLimit.getValue() : null;
                rateLimitStrg = this.mboundView16.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(limitValue) / 60, ViewDataBinding.safeUnbox(limitValue) % 60});
            } else {
                rateLimitStrg = null;
            }
            if ((dirtyFlags & 0xC080L) != 0L) {
                MutableLiveData mrateFatBurning = vM != null ? vM.mRateFatBurning : null;
                this.updateLiveDataRegistration(7, mrateFatBurning);
                Integer fatBurningValue = mrateFatBurning != null ? (Integer) mrateFatBurning.getValue() : null;
                fatBurningStrg = this.mboundView13.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(fatBurningValue) / 60, ViewDataBinding.safeUnbox(fatBurningValue) % 60});
            } else {
                fatBurningStrg = null;
            }
            if ((dirtyFlags & 0xC100L) != 0L) {
                MutableLiveData rateCalmDownCalmDown = vM != null ? vM.mRateCalmDown : null;
                this.updateLiveDataRegistration(8, rateCalmDownCalmDown);
                Integer calmDownValue = rateCalmDownCalmDown != null ? (Integer) rateCalmDownCalmDown.getValue() : null;
                calmDownStrg = this.mboundView11.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(calmDownValue) / 60, ViewDataBinding.safeUnbox(calmDownValue) % 60});
            } else {
                calmDownStrg = null;
            }
            if ((dirtyFlags & 0xC200L) != 0L) {
                MutableLiveData mrateAnaesobic = vM != null ? vM.mRateAnaerobic : null;
                this.updateLiveDataRegistration(9, mrateAnaesobic);
                Integer anaesobicValue = mrateAnaesobic != null ? (Integer) mrateAnaesobic.getValue() : null;
                anaesobicStrg = this.mboundView15.getResources().getString(R.string.module_device_watch_format_hour_minuter, new Object[]{ViewDataBinding.safeUnbox(anaesobicValue) / 60, ViewDataBinding.safeUnbox(anaesobicValue) % 60});
            } else {
                anaesobicStrg = null;
            }
            if ((dirtyFlags & 0xC400L) != 0L) {
                MutableLiveData mrateLowest = vM != null ? vM.mRateLowest : null;
                this.updateLiveDataRegistration(10, mrateLowest);
                Integer lowestValue = mrateLowest != null ? (Integer) mrateLowest.getValue() : null;
                recoveryStrg = this.mboundView8.getResources().getString(R.string.module_device_watch_rate_bpm, new Object[]{lowestValue});
            } else {
                recoveryStrg = null;
            }
            // This block also runs when only the average (bit 0) changes, because the text in view
            // 4 depends on both the has-data flag and the average.
            if ((dirtyFlags & 0xC801L) != 0L) {
                MutableLiveData mHasData = vM != null ? vM.mHasData : null;
                this.updateLiveDataRegistration(11, mHasData);
                recoveryGet = ViewDataBinding.safeUnbox(mHasData != null ? (Boolean) mHasData.getValue() : null);
                if ((dirtyFlags & 0xC801L) != 0L) {
                    // Records the branch taken: 0x20000 when there is data, which later builds the
                    // range-average text, or 0x10000 when there is none.
                    dirtyFlags = recoveryGet ? (dirtyFlags |= 0x20000L) : (dirtyFlags |= 0x10000L);
                }
                long l = dirtyFlags;
                if ((l & 0xC800L) != 0L) {
                    // The visibility branch is marked only for a has-data, view-model or
                    // full-refresh change: 0x80000 means there is data, 0x40000 means there is
                    // none.
                    dirtyFlags = recoveryGet ? (dirtyFlags |= 524288L) : (dirtyFlags |= 262144L);
                }

                // The two frames hide when there is no
                // data. The value is applied only under mask 0xC800 below.
                noDataVisibility = (dirtyFlags & 0xC800L) != 0L && !recoveryGet ? View.GONE : View.VISIBLE;
            } else {
                // These defaults are never applied, because every mask that writes recoveryGet or
                // the visibility lies within 0xC801.
                recoveryGet = false;
                noDataVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0xD000L) != 0L) {
                MutableLiveData mBlockList = vM != null ? vM.mBlockList : null;
                this.updateLiveDataRegistration(12, mBlockList);
                // The list stays null when the view model or its LiveData is missing.
                blockList = mBlockList != null ? (List) mBlockList.getValue() : null;
            } else {
                blockList = null;
            }
            if ((dirtyFlags & 0xE000L) != 0L) {
                MutableLiveData mDateStr = vM != null ? vM.mDateStr : null;
                this.updateLiveDataRegistration(13, mDateStr);
                dateStr = mDateStr != null ? (String) mDateStr.getValue() : null;
            } else {
                dateStr = null;
            }
        } else {
            rateHighestStr = null;
            blockList = null;
            anaesobicStrg = null;
            rateLimitStrg = null;
            noDataVisibility = View.VISIBLE;
            fatBurningStrg = null;
            mNextEnableGet = false;
            rateAverageStr = null;
            mLastEnableGet = false;
            restOfDay = null;
            calmDownStrg = null;
            cardioprlmonaryStr = null;
            mrateAverage = null;
            dateStr = null;
            recoveryGet = false;
            recoveryStrg = null;
            rateAverageValue = null;
        }
        String rangeAverageStr;
        // This bit is set only when has-data is true, so the range-average string is built only
        // when it will be shown. mRateAverage is read again from the view model and registered
        // again under index 0. If that LiveData is null, the value read earlier is used instead.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (vM != null) {
                mrateAverage = vM.mRateAverage;
            }
            this.updateLiveDataRegistration(0, mrateAverage);
            Integer averageValue = mrateAverage != null ? (Integer) mrateAverage.getValue() : rateAverageValue;
            rangeAverageStr = this.mboundView4.getResources().getString(R.string.module_device_watch_rate_range_average, new Object[]{averageValue});
        } else {
            rangeAverageStr = null;
        }
        String restOfStr = null;
        if ((dirtyFlags & 0xC801L) != 0L) {
            // With data, view 4 shows the range average; without data, it shows a fixed
            // no-heart-rate text from resources.
            restOfStr = recoveryGet ? rangeAverageStr : this.mboundView4.getResources().getString(R.string.module_device_watch_new_require_no_heart_rate);
        }
        if ((dirtyFlags & 0xD000L) != 0L) {
            // The distribution view is refreshed only when the list or the view model changes, or
            // on a full refresh.
            LinearDistributionView linearDistributionView = this.ldvSleep;
            Intrinsics.checkNotNullParameter(linearDistributionView, "view");
            Intrinsics.checkNotNullParameter(blockList, "blockList");
            linearDistributionView.setBlockList(blockList);
        }
        if ((dirtyFlags & 0x8000L) != 0L) {
            // The listeners never change, so they are set only on the full-refresh pass.
            this.mboundView1.setOnClickListener(this.mCallback45);
            this.mboundView2.setOnClickListener(this.mCallback46);
        }
        if ((dirtyFlags & 0xC020L) != 0L) {
            // The back button's enabled state comes from mLastEnable and the forward button's from
            // mNextEnable; each flag is read and applied separately.
            this.mboundView1.setEnabled(mLastEnableGet);
        }
        if ((dirtyFlags & 0xC100L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView11, calmDownStrg);
        }
        if ((dirtyFlags & 0xC002L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView12, restOfDay);
        }
        if ((dirtyFlags & 0xC080L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView13, fatBurningStrg);
        }
        if ((dirtyFlags & 0xC004L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView14, cardioprlmonaryStr);
        }
        if ((dirtyFlags & 0xC200L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView15, anaesobicStrg);
        }
        if ((dirtyFlags & 0xC040L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView16, rateLimitStrg);
        }
        if ((dirtyFlags & 0xC008L) != 0L) {
            this.mboundView2.setEnabled(mNextEnableGet);
        }
        if ((dirtyFlags & 0xC801L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, restOfStr);
        }
        if ((dirtyFlags & 0xC800L) != 0L) {
            this.mboundView5.setVisibility(noDataVisibility);
            this.mboundView9.setVisibility(noDataVisibility);
        }
        // View 6 gets the plain bpm text for the average, while view 4 carries the range-average
        // wording.
        if ((dirtyFlags & 0xC001L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView6, rateAverageStr);
        }
        if ((dirtyFlags & 0xC010L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView7, rateHighestStr);
        }
        if ((dirtyFlags & 0xC400L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView8, recoveryStrg);
        }
        // 0xE000 is the date bit 0x2000 plus the view-model and full-refresh bits.
        if ((dirtyFlags & 0xE000L) != 0L) {
            TextViewBindingAdapter.setText(this.tvDate, dateStr);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit counts as pending, including the branch bits above 0x8000.
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8000 on its own is in every mask, so it already forces
            // every block and the listener setup.
            this.mDirtyFlags = 32768L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings. An
        // unknown index returns false, so no rebind is requested.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 13: {
                return this.onChangeMMDateStr((MutableLiveData) object, fieldId);
            }
            case 12: {
                return this.onChangeMMBlockList((MutableLiveData) object, fieldId);
            }
            case 11: {
                return this.onChangeMMHasData((MutableLiveData) object, fieldId);
            }
            case 10: {
                return this.onChangeMMRateLowest((MutableLiveData) object, fieldId);
            }
            case 9: {
                return this.onChangeMMRateAnaerobic((MutableLiveData) object, fieldId);
            }
            case 8: {
                return this.onChangeMMRateCalmDown((MutableLiveData) object, fieldId);
            }
            case 7: {
                return this.onChangeMMRateFatBurning((MutableLiveData) object, fieldId);
            }
            case 6: {
                return this.onChangeMMRateLimit((MutableLiveData) object, fieldId);
            }
            case 5: {
                return this.onChangeMMLastEnable((MutableLiveData) object, fieldId);
            }
            case 4: {
                return this.onChangeMMRateHighest((MutableLiveData) object, fieldId);
            }
            case 3: {
                return this.onChangeMMNextEnable((MutableLiveData) object, fieldId);
            }
            case 2: {
                return this.onChangeMMRateCardiopulmonary((MutableLiveData) object, fieldId);
            }
            case 1: {
                return this.onChangeMMRateDecompression((MutableLiveData) object, fieldId);
            }
            case 0: {
                return this.onChangeMMRateAverage((MutableLiveData) object, fieldId);
            }
        }
    }

    /**
     * Each handler sets the bit 1 << id for its field only when fieldId is 0, and returns true so
     * a rebind is scheduled. Here id 13 gives 0x2000.
     */
    private boolean onChangeMMDateStr(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Index 12 sets 0x1000; any other fieldId returns false and leaves the bits unchanged.
     */
    private boolean onChangeMMBlockList(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Index 11 sets 0x800, which the 0xC801 and 0xC800 masks pick up to redo the text in view 4
     * and the frames' visibility.
     */
    private boolean onChangeMMHasData(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateLowest(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateAnaerobic(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateCalmDown(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateFatBurning(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateLimit(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMLastEnable(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateHighest(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMNextEnable(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateCardiopulmonary(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMMRateDecompression(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Index 0 sets 0x1, which refreshes the average text in view 6 and, through the 0xC801 mask,
     * the text in view 4.
     */
    private boolean onChangeMMRateAverage(MutableLiveData mutableLiveData, int position) {
        if (position == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setMRateDayViewModel(RateDayViewModel viewModel) {
        // Bit 0x4000 makes every LiveData block read from the new model and register again, which
        // moves observation onto the new model's fields.
        this.mMRateDayViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4000L;
        }
        // Property id 49 is the same id that setVariable accepts.
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean b = true;
        // Only variable id 49 is handled; any other id returns false and leaves the binding
        // untouched.
        if (49 == variableId) {
            this.setMRateDayViewModel((RateDayViewModel) variable);
        } else {
            b = false;
        }
        return b;
    }
}
