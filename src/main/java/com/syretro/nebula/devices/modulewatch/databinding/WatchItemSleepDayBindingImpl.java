/*
 * Binds one sleep-day item to a SleepDayUIBean. The bean's minute totals become hour-and-minute
 * texts, its percentages become percent texts, its block list feeds the LinearDistributionView,
 * and mHasData chooses between the data layout and tvNoData. There are only two dirty bits, 1 for
 * a new bean from setVariable and 2 for invalidateAll, and either one rewrites every view. Nothing
 * in the bean is observed, so a changed bean must be set again before the change shows.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.SleepDayUIBean;
import com.syretro.nebula.devices.modulewatch.view.widget.LinearDistributionView;

import java.util.Collections;
import java.util.List;

import oneid.Intrinsics;

public final class WatchItemSleepDayBindingImpl extends WatchItemSleepDayBinding {
    public long mDirtyFlags = -1L;

    public final LinearLayout mboundView2;
    public final TextView mboundView4;
    public final TextView mboundView5;
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;
    public final TextView mboundView9;

    public final TextView mboundView10;
    public final TextView mboundView11;

    public WatchItemSleepDayBindingImpl(View root) {
        // Collects 12 view slots from the layout's tags alone; no views are looked up by id.
        this(root, ViewDataBinding.mapBindings(null, root, 12, null, null));
    }

    private WatchItemSleepDayBindingImpl(View root, Object[] bindings) {
        // Slot 3 is the distribution view and slot 1 is tvNoData, and both are kept in the base
        // class.
        super(null, root, (LinearDistributionView) bindings[3], (TextView) bindings[1]);
        ((LinearDistributionView) this.ldvSleep).setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        TextView awakeTimeView = (TextView) bindings[10];
        this.mboundView10 = awakeTimeView;
        awakeTimeView.setTag(null);
        TextView awakePercentView = (TextView) bindings[11];
        this.mboundView11 = awakePercentView;
        awakePercentView.setTag(null);
        LinearLayout dataLayout = (LinearLayout) bindings[2];
        this.mboundView2 = dataLayout;
        dataLayout.setTag(null);
        TextView beginTimeView = (TextView) bindings[4];
        this.mboundView4 = beginTimeView;
        beginTimeView.setTag(null);
        TextView endTimeView = (TextView) bindings[5];
        this.mboundView5 = endTimeView;
        endTimeView.setTag(null);
        TextView deepTimeView = (TextView) bindings[6];
        this.mboundView6 = deepTimeView;
        deepTimeView.setTag(null);
        TextView deepPercentView = (TextView) bindings[7];
        this.mboundView7 = deepPercentView;
        deepPercentView.setTag(null);
        TextView lightTimeView = (TextView) bindings[8];
        this.mboundView8 = lightTimeView;
        lightTimeView.setTag(null);
        TextView lightPercentView = (TextView) bindings[9];
        this.mboundView9 = lightPercentView;
        lightPercentView.setTag(null);
        this.tvNoData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With a null bean every number stays 0 and hasData stays false, so the item shows tvNoData
     * and an empty bar, and the begin and end texts are set to null.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SleepDayUIBean sleepDayUIBean = (SleepDayUIBean) this.mMSleepDayUIBean;
        List blockList = null;
        String beginTime = null;
        String deepTimeText = null;
        String endTime = null;
        String lightTimeText = null;
        String lightPercentText = null;
        String deepPercentText = null;
        String awakePercentText = null;
        String awakeTimeText = null;
        long changedFlags = dirtyFlags & 3;
        boolean hasData = false;
        int dataVisibility = View.VISIBLE;
        int noDataVisibility = View.VISIBLE;
        if (changedFlags != 0) {
            int sleepPercentLightTime = 0;
            int sleepLightTime = 0;
            int sleepPercentDeepTime = 0;
            int sleepPercentAwakeTime = 0;
            int sleepDeepTime = 0;
            int awakeTime = 0;
            if (sleepDayUIBean != null) {
                blockList = sleepDayUIBean.mBlockList;
                beginTime = sleepDayUIBean.mBeginTime;
                sleepPercentLightTime = sleepDayUIBean.mSleepPercentLightTime;
                sleepLightTime = sleepDayUIBean.mSleepLightTime;
                endTime = sleepDayUIBean.mEndTime;
                sleepPercentDeepTime = sleepDayUIBean.mSleepPercentDeepTime;
                sleepPercentAwakeTime = sleepDayUIBean.mSleepPercentAwakeTime;
                sleepDeepTime = sleepDayUIBean.mSleepDeepTime;
                hasData = sleepDayUIBean.mHasData;
                awakeTime = sleepDayUIBean.mAwakeTime;
            }
            if (changedFlags != 0) {
                // Bits 40 or 20 record which hasData branch was taken; nothing later in this
                // method reads them.
                dirtyFlags |= hasData ? 40 : 20;
            }
            lightPercentText = this.mboundView9.getResources().getString(R.string.module_device_watch_percent, Integer.valueOf(sleepPercentLightTime));
            // Minute totals are split into hours and remaining minutes; for example, 135 light
            // minutes give 2 hours and 15 minutes for the hour-minute format.
            int lightMinutes = sleepLightTime % 60;
            int lightHours = sleepLightTime / 60;
            deepPercentText = this.mboundView7.getResources().getString(R.string.module_device_watch_percent, Integer.valueOf(sleepPercentDeepTime));
            awakePercentText = this.mboundView11.getResources().getString(R.string.module_device_watch_percent, Integer.valueOf(sleepPercentAwakeTime));
            int deepHours = sleepDeepTime / 60;
            int deepMinutes = sleepDeepTime % 60;
            // tvNoData and the data layout are always opposite: one is VISIBLE and the other
            // is GONE.
            if (hasData) {
                noDataVisibility = View.GONE;
            }
            if (hasData) {
                dataVisibility = View.VISIBLE;
            } else {
                dataVisibility = View.GONE;
            }
            int awakeMinutes = awakeTime % 60;
            int awakeHours = awakeTime / 60;
            lightTimeText = this.mboundView8.getResources().getString(R.string.module_device_watch_format_hour_minuter, Integer.valueOf(lightHours), Integer.valueOf(lightMinutes));
            deepTimeText = this.mboundView6.getResources().getString(R.string.module_device_watch_format_hour_minuter, Integer.valueOf(deepHours), Integer.valueOf(deepMinutes));
            awakeTimeText = this.mboundView10.getResources().getString(R.string.module_device_watch_format_hour_minuter, Integer.valueOf(awakeHours), Integer.valueOf(awakeMinutes));
        }
        if ((dirtyFlags & 3) != 0) {
            LinearDistributionView ldvSleep = (LinearDistributionView) this.ldvSleep;
            Intrinsics.checkNotNullParameter(ldvSleep, "view");
            // The distribution view always receives a non-null list; a bean without blocks, or no
            // bean at all, yields an empty list.
            if (blockList == null) {
                blockList = Collections.emptyList();
            }
            Intrinsics.checkNotNullParameter(blockList, "blockList");
            ldvSleep.setBlockList(blockList);
            TextViewBindingAdapter.setText(this.mboundView10, awakeTimeText);
            TextViewBindingAdapter.setText(this.mboundView11, awakePercentText);
            this.mboundView2.setVisibility(dataVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, beginTime);
            TextViewBindingAdapter.setText(this.mboundView5, endTime);
            TextViewBindingAdapter.setText(this.mboundView6, deepTimeText);
            TextViewBindingAdapter.setText(this.mboundView7, deepPercentText);
            TextViewBindingAdapter.setText(this.mboundView8, lightTimeText);
            TextViewBindingAdapter.setText(this.mboundView9, lightPercentText);
            this.tvNoData.setVisibility(noDataVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies inside mask 3, so the next pass rewrites every view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered here, so there is never a field change to
        // act on.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 54 is handled. The cast means a non-null value of another type throws
        // ClassCastException, and bit 1 then triggers a full rewrite.
        if (54 != variableId) {
            return false;
        }
        this.mMSleepDayUIBean = (SleepDayUIBean) variable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(54);
        requestRebind();
        return true;
    }
}
