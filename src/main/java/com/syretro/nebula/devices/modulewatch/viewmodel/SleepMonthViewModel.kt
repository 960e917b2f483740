/*
 * Builds a monthly sleep summary and per-day bar chart data for a month-paged screen. update reads
 * one record per day of a month through WatchBleUtil.querySleepDate for mac, sums them, and posts
 * averages, bedtime and wake-time strings and a status text into LiveData. updateChartData fills
 * mLoopPagerAdapter with chart data for the selected month and its neighbours, bounded by
 * mCalendarFirst and the mCurrentYear/mCurrentMonth pair. onPageSelected then moves mCalendar one
 * month per swipe and refreshes the summary. The lateinit adapter, calendars and formats must be
 * set before any of these run, and update and getChartData both leave the Calendar passed in on
 * its month's last day.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.SleepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.SleepMarkerView
import com.yc.pedometer.info.SleepTimeInfo
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class SleepMonthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * These two are compared with calendar[Calendar.MONTH], so they must be in Calendar's
     * zero-based month form; together they mark the latest month, past which forward paging is
     * disabled.
     */
    @JvmField var mCurrentYear = 0
    @JvmField var mCurrentMonth = 0

    /**
     * Posted false when no day of the month has a record; the other summary LiveData then keep
     * whatever they last held.
     */
    @JvmField val mHasData = MutableLiveData<Boolean>()
    @JvmField val mDateStr = MutableLiveData<String>()
    /**
     * Unlike the fields below it, this one receives the month's sum, posted before the division by
     * the number of recorded days.
     */
    @JvmField val mSleepTotalTime = MutableLiveData(0)
    @JvmField val mSleepTotalTimeAverage = MutableLiveData(0)
    @JvmField val mSleepDeepTime = MutableLiveData(0)
    @JvmField val mSleepLightTime = MutableLiveData(0)
    @JvmField val mAwakeTime = MutableLiveData(0)
    @JvmField val mBeginTimeStr = MutableLiveData<String>()
    @JvmField val mEndTimeStr = MutableLiveData<String>()
    @JvmField val mSleepStatus = MutableLiveData<String>()
    @JvmField val mSleepStatusDesc = MutableLiveData<String>()

    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mCurrentPager = MutableLiveData<Int>()
    /**
     * Set to true at the end of every updateChartData call and never reset within this class.
     */
    var mUpdateLastPosition = false
    /**
     * onCleared walks this list to unlink each marker view from its chart, then empties it.
     */
    val mSleepMarkerViewList = ArrayList<SleepMarkerView>()

    lateinit var mLoopPagerAdapter: SleepLoopPagerAdapter
    lateinit var mCalendar: Calendar
    /**
     * Earliest reachable month: backward paging is disabled once mCalendar or the chart calendar
     * reaches its year and month.
     */
    lateinit var mCalendarFirst: Calendar
    var mac: String = ""//表mac地址

    /**
     * onPageSelected compares each new pager position with this to decide the paging direction.
     */
    @JvmField var mLastPosition = 0//记录上一次页数
    /**
     * Format pattern applied to the hour and the minute separately when building HH:MM-style
     * strings.
     */
    lateinit var mTwoNumFormat: String
    lateinit var mYearFormat: SimpleDateFormat
    lateinit var mMonthFormat: SimpleDateFormat

    /**
     * Both callbacks are built during construction with this ViewModel, before any lateinit field
     * has been assigned.
     */
    val mOnPageChangeCallback = PageChangeCallback(this, application)
    val mOnInitBarChart = InitBarChart(this, application)

    override fun onCleared() {
        for (sleepMarkerView in mSleepMarkerViewList) {
            // 解除标记视图与图表之间的相互引用
            sleepMarkerView.chartView?.marker = null
            sleepMarkerView.chartView = null
        }
        mSleepMarkerViewList.clear()
    }

    /**
     * Variables ending in Average hold running sums until they are divided at the end. Bedtimes at
     * or after 18:00 are stored as negative minutes, so evening and after-midnight bedtimes sit on
     * one continuous scale. For example, 23:00 (1380) becomes -60 and 00:30 stays 30.
     */
    fun update(context: Context, calendar: Calendar) {
        // Forcing day 1 makes the walk cover the whole month, whatever day the caller's calendar
        // held.
        calendar[Calendar.DAY_OF_MONTH] = 1
        var sleepTotalTime: Int
        var deepTime: Int
        var lightTime: Int
        var awakeTime: Int
        var beginTime: Int
        var endTime: Int
        var awakeCount: Int

        var sleepTotalTimeAverage = 0
        var deepSleepTimeAverage: Int
        var lightSleepTimeAverage: Int
        var awakeTimeAverage: Int
        var beginTimeAverage: Int
        var endTimeAverage: Int
        var awakeCountAverage: Int

        // Only days that have a record are counted, so days with no data do not pull the averages
        // down.
        var sleepDataCount = 0

        // Day 1 is read outside the loop and seeds every sum, so the loop starts at day 2.
        var sleepBean = WatchBleUtil.querySleepDate(context, mac, calendar.time)
        if (sleepBean != null) {
            sleepDataCount = 1

            sleepTotalTime = sleepBean.sleepTotalTime
            sleepTotalTimeAverage = sleepTotalTime

            deepTime = sleepBean.deepTime
            deepSleepTimeAverage = deepTime

            lightTime = sleepBean.lightTime
            lightSleepTimeAverage = lightTime

            awakeTime = sleepBean.awakeTime
            awakeTimeAverage = awakeTime

            beginTime = sleepBean.beginTime
            // Shifting by a full day keeps the average continuous across midnight; 22:00 (1320)
            // becomes -120.
            beginTime = if (beginTime >= 18 * 60) {
                beginTime - 24 * 60
            } else {
                beginTime
            }
            beginTimeAverage = beginTime

            endTime = sleepBean.endTime
            endTimeAverage = endTime

            awakeCount = sleepBean.awakeCount
            awakeCountAverage = awakeCount
        } else {
            sleepTotalTime = 0
            sleepTotalTimeAverage = 0

            deepTime = 0
            deepSleepTimeAverage = 0

            lightTime = 0
            lightSleepTimeAverage = 0

            awakeTime = 0
            awakeTimeAverage = 0

            beginTime = 0
            beginTimeAverage = 0

            endTime = 0
            endTimeAverage = 0

            awakeCount = 0
            awakeCountAverage = 0
        }

        // getActualMaximum gives 28 to 31, so the loop stops on the month's real last day.
        val monthDayEnd: Int = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 2..monthDayEnd) {//逐日获取当月的睡眠数据
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            sleepBean = WatchBleUtil.querySleepDate(
                context,
                mac,
                calendar.time
            )
            if (sleepBean != null) {
                sleepDataCount += 1
                sleepTotalTimeAverage += sleepBean.sleepTotalTime
                deepSleepTimeAverage += sleepBean.deepTime
                lightSleepTimeAverage += sleepBean.lightTime
                awakeTimeAverage += sleepBean.awakeTime

                beginTimeAverage += if (sleepBean.beginTime >= 18 * 60) {
                    sleepBean.beginTime - 24 * 60
                } else {
                    sleepBean.beginTime
                }
                endTimeAverage += sleepBean.endTime
                awakeCountAverage += sleepBean.awakeCount
            }
        }

        // At this point the calendar sits on the last day, which is still inside the same month
        // being formatted.
        mDateStr.postValue(mMonthFormat.format(calendar.time))

        // Returning here avoids dividing by zero; mDateStr has already been posted, so the screen
        // still shows the month.
        if (sleepDataCount == 0) {
            mHasData.postValue(false)
            return
        }
        mHasData.postValue(true)

        // 当月睡眠总时长
        mSleepTotalTime.postValue(sleepTotalTimeAverage)
        // This is integer division, so the result is truncated: 1250 over 3 days gives 416.
        sleepTotalTimeAverage /= sleepDataCount
        mSleepTotalTimeAverage.postValue(sleepTotalTimeAverage)

        deepSleepTimeAverage /= sleepDataCount
        mSleepDeepTime.postValue(deepSleepTimeAverage)

        lightSleepTimeAverage /= sleepDataCount
        mSleepLightTime.postValue(lightSleepTimeAverage)

        awakeTimeAverage /= sleepDataCount
        mAwakeTime.postValue(awakeTimeAverage)

        beginTimeAverage /= sleepDataCount
        // A negative average means the typical bedtime fell before midnight, so adding 24 * 60
        // turns it back into minutes on the clock. Example: bedtimes of 22:00 and 00:30 sum to
        // -120 + 30 = -90, giving -45 and then 1395, which is 23:15.
        beginTimeAverage = if (beginTimeAverage < 0) {
            24 * 60 + beginTimeAverage
        } else {
            beginTimeAverage
        }
        mBeginTimeStr.postValue(
            timeToString(
                beginTimeAverage / 60,
                beginTimeAverage % 60,
                getApplication<Application>()
            )
        )

        // End times are averaged as plain minutes of the day without a shift. For example, 06:00
        // (360) and 08:00 (480) give 420, which is 07:00.
        endTimeAverage /= sleepDataCount
        mEndTimeStr.postValue(
            timeToString(
                endTimeAverage / 60,
                endTimeAverage % 60,
                getApplication<Application>()
            )
        )

        // The truncated value is used only by the easy-waking threshold below.
        awakeCountAverage /= sleepDataCount

        // 睡眠状态
        val tempBeginTime = beginTimeAverage / 60
        // Whole hours truncated, so 419 minutes (6h59) gives 6 and fails the 7-hour check.
        val sleepDivide = sleepTotalTimeAverage / 60
        val deepDivide = deepSleepTimeAverage / 60
        // Only an average bedtime whose hour is 18 through 21 gets the detailed checks, which are
        // tried in order with the first match winning. Any other hour, such as 23 from 1395
        // (23:15), falls to the late status.
        val sleepStatus = if (tempBeginTime >= 18 && tempBeginTime < 22) {
            when {
                sleepDivide < 7 -> "status_sleep_not_enough"
                deepDivide < 2 -> "status_sleep_deep_short"
                awakeCountAverage >= 4 -> "status_sleep_awake_easy"
                else -> "status_sleep_tip"
            }
        } else {
            "status_sleep_late"
        }

        // Each status key selects a headline string for mSleepStatus and an advice string for
        // mSleepStatusDesc.
        when (sleepStatus) {
            "status_sleep_not_enough" -> {
                mSleepStatus.postValue(
                    context.getString(R.string.module_device_watch_new_require_not_enough_sleep_time)
                )
                mSleepStatusDesc.postValue(
                    context.getString(R.string.module_device_watch_new_require_deep_sleep_suggestion)
                )
            }

            "status_sleep_deep_short" -> {
                mSleepStatus.postValue(
                    context.getString(R.string.module_device_watch_short_for_deep_sleep)
                )
                mSleepStatusDesc.postValue(
                    context.getString(R.string.module_device_watch_new_require_enhance_immunity)
                )
            }

            "status_sleep_awake_easy" -> {
                mSleepStatus.postValue(
                    context.getString(R.string.module_device_watch_new_require_easy_wake_up)
                )
                mSleepStatusDesc.postValue(
                    context.getString(R.string.module_device_watch_new_require_relax_for_habit_for_life)
                )
            }

            "status_sleep_tip" -> {
                mSleepStatus.postValue(
                    context.getString(R.string.module_device_watch_new_require_tips)
                )
                mSleepStatusDesc.postValue(
                    context.getString(R.string.module_device_watch_new_require_suggestion_before_sleep)
                )
            }

            "status_sleep_late" -> {
                mSleepStatus.postValue(
                    context.getString(R.string.module_device_watch_new_require_sleep_to_late)
                )
                mSleepStatusDesc.postValue(
                    context.getString(R.string.module_device_watch_new_require_late_sleep_harmful)
                )
            }
        }
    }

    /**
     * 页切换后，按切换方向前后移动一个月并刷新数据
     */
    fun onPageSelected(pos: Int, application: Application) {
        // A jump of more than one page reloads nothing and leaves mLastPosition unchanged, so the
        // next swipe is still measured from the old position.
        if (Math.abs(mLastPosition - pos) > 1) {
            LogUtil.i("data error,return")
            return
        }
        // A lower position means one month earlier. Forward paging becomes possible again, and
        // backward paging stops at mCalendarFirst's month.
        if (mLastPosition > pos) {
            //页向后切换
            mCalendar.add(Calendar.MONTH, -1)
            update(application, mCalendar)

            mNextEnable.postValue(true)
            if (mCalendar[Calendar.YEAR] == mCalendarFirst[Calendar.YEAR]
                && mCalendar[Calendar.MONTH] == mCalendarFirst[Calendar.MONTH]
            ) {
                mLastEnable.postValue(false)
            }
        } else if (mLastPosition == pos) {
            // Same page again: nothing is reloaded and the position is unchanged.
            return
        } else if (mLastPosition < pos) {
            // One month later. Backward paging is re-enabled, and forward paging stops at
            // mCurrentYear/mCurrentMonth.
            mCalendar.add(Calendar.MONTH, +1)
            update(application, mCalendar)

            mLastEnable.postValue(true)
            if (mCalendar[Calendar.YEAR] == mCurrentYear
                && mCalendar[Calendar.MONTH] == mCurrentMonth
            ) {
                mNextEnable.postValue(false)
            }
        }

        // Only reached after a single-step move in either direction.
        mLastPosition = pos
    }

    /**
     * Before the notification, mChartDataBeforeList holds the selected month first, then the
     * previous month when one exists; mChartDataAfterList holds the next month when one exists.
     * LiveData updates go through postValue, while the adapter notification runs on
     * GlobalBean.mDispatcherMain.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        mLoopPagerAdapter.mChartDataBeforeList.clear()
        mLoopPagerAdapter.mChartDataAfterList.clear()

        // Pages are counted in months from mCalendarFirst. For example, a first month of March (2)
        // and a selected January (0) of the following year give 1 * 12 + 0 - 2 = 10.
        mLoopPagerAdapter.mZeroPosition =
            (calendar[Calendar.YEAR] - mCalendarFirst[Calendar.YEAR]) * 12 + calendar[Calendar.MONTH] - mCalendarFirst[Calendar.MONTH]
        // The clone is taken before getChartData moves the calendar's day to the month's end.
        mLoopPagerAdapter.mZeroCalendar = calendar.clone() as Calendar
        // 当前页
        mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))

        if (calendar[Calendar.YEAR] == mCalendarFirst[Calendar.YEAR]
            && calendar[Calendar.MONTH] == mCalendarFirst[Calendar.MONTH]
        ) {
            mLastEnable.postValue(false)
        } else {
            // 当前页--向前偏移一页
            calendar.add(Calendar.MONTH, -1)
            mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, 1)
            mLastEnable.postValue(true)
        }
        if (calendar[Calendar.YEAR] == mCurrentYear
            && calendar[Calendar.MONTH] == mCurrentMonth
        ) {
            mNextEnable.postValue(false)
        } else {
            // 当前页--向后偏移一页
            calendar.add(Calendar.MONTH, +1)
            mLoopPagerAdapter.mChartDataAfterList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, -1)
            mNextEnable.postValue(true)
        }

        withContext(GlobalBean.mDispatcherMain) {
            mLoopPagerAdapter.notifyDataSetChanged()
        }
        mUpdateLastPosition = true
        // Asks the pager to show the selected month's page; mLastPosition is not changed here.
        mCurrentPager.postValue(mLoopPagerAdapter.mZeroPosition)
    }

    /**
     * 获取图表信息
     */
    fun getChartData(context: Context, mCalendar: Calendar): Pair<BarData, Map<Float, SleepMarkerBean>> {
        val entries = ArrayList<BarEntry>()
        val sleepMarkerBeanMap = LinkedHashMap<Float, SleepMarkerBean>()

        var sleepBean: SleepTimeInfo?
        var entry: BarEntry
        var beginTime: Int
        var endTime: Int
        var pair0: Float
        var pair1: Float
        var beginTimeStr: String
        var endTimeStr: String
        var dateStr: String

        mCalendar[Calendar.DAY_OF_MONTH] = 1
        // 当月第一天
        sleepBean = WatchBleUtil.querySleepDate(
            context,
            mac,
            mCalendar.time
        )
        if (sleepBean != null) {
            beginTime = sleepBean.beginTime
            endTime = sleepBean.endTime
            pair0 = if (endTime >= 18 * 60) {
                24 * 60 + 18 * 60 - endTime.toFloat()
            } else {
                18 * 60 - endTime.toFloat()
            }
            pair1 = (if (beginTime >= 18 * 60) {
                24 * 60 + 18 * 60 - beginTime.toFloat()
            } else {
                18 * 60 - beginTime.toFloat()
            }) - pair0
            // Day 1 is placed at x = 1, matching the loop's x = i for later days.
            entry = BarEntry(0 + 1f, floatArrayOf(pair0, pair1))
            entries.add(entry)
            // Marker strings use the raw begin time; 425 is split into hour 7 and minute 5.
            beginTimeStr =
                String.format(mTwoNumFormat, (sleepBean.beginTime / 60)) + ":" + String.format(
                    mTwoNumFormat,
                    (sleepBean.beginTime % 60)
                )
            endTimeStr =
                String.format(mTwoNumFormat, (sleepBean.endTime / 60)) + ":" + String.format(
                    mTwoNumFormat,
                    (sleepBean.endTime % 60)
                )
            dateStr = mYearFormat.format(mCalendar.time)
            // Keyed by bar x so a marker can look up the day under the highlighted bar;
            // LinkedHashMap keeps days in order.
            sleepMarkerBeanMap[entry.x] =
                SleepMarkerBean(beginTimeStr, endTimeStr, dateStr)
        }

        val monthDayEnd: Int = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 2..monthDayEnd) {//逐日获取当月的睡眠数据
            mCalendar.add(Calendar.DAY_OF_MONTH, 1)
            sleepBean = WatchBleUtil.querySleepDate(
                context,
                mac,
                mCalendar.time
            )
            // Days without a record are skipped, leaving gaps on the x axis instead of zero-height
            // bars.
            if (sleepBean == null) {
                continue
            }
            beginTime = sleepBean.beginTime
            endTime = sleepBean.endTime
            pair0 = if (endTime >= 18 * 60) {
                24 * 60 + 18 * 60 - endTime.toFloat()
            } else {
                18 * 60 - endTime.toFloat()
            }
            pair1 = (if (beginTime >= 18 * 60) {
                24 * 60 + 18 * 60 - beginTime.toFloat()
            } else {
                18 * 60 - beginTime.toFloat()
            }) - pair0
            entry = BarEntry(i + 0f, floatArrayOf(pair0, pair1))
            entries.add(entry)
            beginTimeStr =
                String.format(mTwoNumFormat, (sleepBean.beginTime / 60)) + ":" + String.format(
                    mTwoNumFormat,
                    (sleepBean.beginTime % 60)
                )
            endTimeStr =
                String.format(mTwoNumFormat, (sleepBean.endTime / 60)) + ":" + String.format(
                    mTwoNumFormat,
                    (sleepBean.endTime % 60)
                )
            dateStr = mYearFormat.format(mCalendar.time)
            sleepMarkerBeanMap[entry.x] =
                SleepMarkerBean(beginTimeStr, endTimeStr, dateStr)
        }

        val dataSet: BarDataSet =
            BarDataSet(entries).apply {
                // ARGB 0 is fully transparent, so the lower offset stack is invisible and only the
                // sleep span shows as a floating bar.
                setColors(0, context.getColor(R.color.module_watch_sleep_total_86F))
                // Entries are plotted against the right-hand Y axis.
                axisDependency = YAxis.AxisDependency.RIGHT
                highLightColor = context.getColor(R.color.module_watch_sleep_deep_5AF)
                setDrawValues(false)
            }
        val data: BarData = BarData(dataSet)
        // A width of 0.8 x-units leaves a gap between neighbouring days.
        data.barWidth = 0.8f
        return Pair(data, sleepMarkerBeanMap)
    }
}
