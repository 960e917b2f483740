/*
 * Backs a monthly step-count screen by summing each day's stored step record for one month into
 * LiveData summaries, and by building per-day bar charts with marker labels for a paged chart.
 * When a page is selected, the callback shifts mCalendar one month on an IO coroutine, recomputes
 * the summary and switches the previous/next flags between the mCalendarFirst month and
 * mCurrentYear/mCurrentMonth. updateChartData fills the adapter's neighbour-month chart lists
 * around one month and posts the page position to show. The lateinit formats, calendars and
 * adapter must be assigned before any of these run, or access throws.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

class StepMonthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Keeps up to two fraction digits and drops trailing zeros, so a distance of 3.456 shows as
     * "3.46" and 2.0 as "2".
     */
    val mDecimalFormat = DecimalFormat("0.##")
    @JvmField val mHasData = MutableLiveData<Boolean>()
    @JvmField val mDateStr = MutableLiveData<String>()
    @JvmField val mStepAverage = MutableLiveData<Int>()
    @JvmField val mStepDistance = MutableLiveData<String>()
    @JvmField val mStepCalories = MutableLiveData<String>()
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    @JvmField val mCurrentPager = MutableLiveData<Int>()

    /**
     * Markers whose chart references are cut in onCleared so the view model no longer holds chart
     * views.
     */
    val mStepMarkerViewList = ArrayList<StepMarkerView>()

    /**
     * mMonthFormat labels the month in mDateStr, while mYearFormat labels each day's bar marker.
     */
    lateinit var mMonthFormat: SimpleDateFormat
    lateinit var mYearFormat: SimpleDateFormat


    /**
     * Device key passed to every daily queryStepInfo lookup.
     */
    var mac : String = ""


    /**
     * Earliest reachable month; reaching its year and month turns the previous flag off.
     */
    lateinit var mCalendarFirst: Calendar
    /**
     * Compared against Calendar.MONTH, so this is zero-based like that field.
     */
    @JvmField var mCurrentMonth = 0
    @JvmField var mCurrentYear = 0
    /**
     * Month shown by the pager; update leaves it on the last day of that month.
     */
    lateinit var mCalendar: Calendar
    @JvmField var mLastPosition = 0
    /** Zero-padding format of the month page's times, set by the page. */
    lateinit var mTwoNumFormat: String
    val mOnInitBarChart = InitBarChartCallback(
        this,
        application
    )

    /** 切换页面 */
    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Each new selection joins this job first, so month shifts from fast swipes apply in order
        // on the shared calendar.
        private var mPageJob: Job? = null

        override fun onPageSelected(position: Int) {
            val previousJob = mPageJob
            mPageJob = viewModelScope.launch(Dispatchers.IO) {
                previousJob?.join()
                // A jump of more than one page (say from 3 to 5) is dropped and mLastPosition is
                // left unchanged.
                val absOffset = abs(mLastPosition - position)
                if (absOffset > 1) {
                    LogUtil.i("data error,return")
                    return@launch
                }
                if (mLastPosition > position) {
                    mCalendar.add(Calendar.MONTH, -1)
//          进行数据更新
                    update(application, mCalendar)
                    // Moving back always makes a later month reachable again.
                    mNextEnable.postValue(true)
                    if (mCalendar[Calendar.YEAR] == mCalendarFirst[Calendar.YEAR] &&
                        mCalendar[Calendar.MONTH] == mCalendarFirst[Calendar.MONTH]
                    ) {
                        mLastEnable.postValue(false)
                    }
                } else if (mLastPosition == position) {
//		  页面未变化，不需要更新
                    return@launch
                } else if (mLastPosition < position) {
                    // Adding a month from a last day clamps to the shorter month, but update
                    // resets the day to 1 anyway.
                    mCalendar.add(Calendar.MONTH, 1)
//          进行数据更新
                    update(application, mCalendar)
                    mLastEnable.postValue(true)
                    if (mCalendar[Calendar.YEAR] == mCurrentYear &&
                        mCalendar[Calendar.MONTH] == mCurrentMonth
                    ) {
                        mNextEnable.postValue(false)
                    }
                }
                mLastPosition = position
            }
        }
    }

    lateinit var mLoopPagerAdapter: StepLoopPagerAdapter

    /**
     * Unhooks each marker from its chart and drops the chart reference before the list is emptied.
     */
    override fun onCleared() {
        for (marker in mStepMarkerViewList) {
            marker.chartView?.marker=null
            marker.chartView=null
        }
        mStepMarkerViewList.clear()
    }

    var mColorStep = 0
    /**
     * Resets the passed calendar to day 1 and queries once per day of that month. Days with a
     * record become a bar at x = day number and y = steps, plus a marker bean under the same x;
     * days without one get no bar. The calendar is left on the month's last day, so a 30-day month
     * yields x values from 1 to 30 at most.
     */
    fun getChartData(
        context: Context,
        mCalendar: Calendar
    ): Pair<BarData, Map<Float, StepMarkerBean>> {
        mCalendar[Calendar.DATE] = 1
        val entries: MutableList<BarEntry> =
            java.util.ArrayList<BarEntry>()
        val stepMarkerMap: MutableMap<Float, StepMarkerBean> = LinkedHashMap()
        //获取具体的数值
        var stepInfo =
            WatchBleUtil.queryStepInfo(context, mac, mCalendar.time)
        if (stepInfo != null) {
            var barEntry = BarEntry(1f, stepInfo.step.toFloat())
            entries.add(barEntry)
            stepMarkerMap[barEntry.x] = StepMarkerBean(
                "",
                context.getString(R.string.module_device_watch_step_num, stepInfo.step),
                mYearFormat.format(mCalendar.time),
                false
            )
        }

        // Starts at 2 because day 1 was read above, and each pass first advances the calendar by
        // one day.
        for (i in 2..mCalendar.getActualMaximum(Calendar.DATE)) {
            mCalendar.add(Calendar.DATE, 1)
            stepInfo =
                WatchBleUtil.queryStepInfo(context, mac, mCalendar.time)
            if (stepInfo != null) {
                var barEntry = BarEntry(i.toFloat(), stepInfo.step.toFloat())
                entries.add(barEntry)
                stepMarkerMap[barEntry.x] = StepMarkerBean(
                    "",
                    context.getString(R.string.module_device_watch_step_num, stepInfo.step),
                    mYearFormat.format(mCalendar.time),
                    false
                )
            }
        }
        val dataSet = BarDataSet(
            entries,
            ""
        )
        dataSet.color = mColorStep
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSet.highLightColor = mColorStep
        dataSet.setDrawValues(false)
        val barSets = mutableListOf<IBarDataSet>()
        barSets.add(dataSet)
        val data = BarData(*barSets.toTypedArray())
        // Bars sit one x unit apart, so each takes half of its day's slot.
        data.barWidth = 0.5f
        return Pair(data, stepMarkerMap)
    }

    /**
     * Same day-by-day walk as getChartData, but it totals steps, distance and calories and counts
     * only the days that have a record.
     */
    fun update(
        context: Context,
        calendar: Calendar
    ) {
        calendar[Calendar.DATE] = 1
        //获取具体的数值
        var stepNum = 0
        var distance = 0f
        var calories = 0f
        var count = 0
        var stepInfo =
            WatchBleUtil.queryStepInfo(context, mac, calendar.time)
        if (stepInfo != null) {
            stepNum += stepInfo.step
            distance += stepInfo.distance
            calories += stepInfo.calories
            count++
        }

        for (i in 2..calendar.getActualMaximum(Calendar.DATE)) {
            calendar.add(Calendar.DATE, 1)
            stepInfo =
                WatchBleUtil.queryStepInfo(context, mac, calendar.time)
            if (stepInfo != null) {
                stepNum += stepInfo.step
                distance += stepInfo.distance
                calories += stepInfo.calories
                count++
            }
        }

        // The calendar is now on the month's last day, which still formats to the same month.
        mDateStr.postValue(mMonthFormat.format(calendar.time))
        if (count == 0) {
            mHasData.postValue(false)
            mStepAverage.postValue(0)
            mStepDistance.postValue("0")
            mStepCalories.postValue("0")
        } else {
            mHasData.postValue(true)
            // Integer average over recorded days only, so 25000 steps over 3 days posts 8333.
            mStepAverage.postValue(stepNum / count)
            mStepDistance.postValue(mDecimalFormat.format(distance))
            // Calories are rounded to whole numbers with no fraction part.
            mStepCalories.postValue(DecimalFormat("#").format(calories))
        }
    }

    var mUpdateLastPosition = false

    /**
     * Index 0 of the before list holds the given month, index 1 the previous month when one
     * exists, and the after list holds the next month. The zero position counts months since
     * mCalendarFirst: with a first month of November 2022 and February 2023 given, (2023-2022)*12
     * + 1 - 10 = 3.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        mLoopPagerAdapter.mChartDataBeforeList.clear()
        mLoopPagerAdapter.mChartDataAfterList.clear()
        val positionYearOffset =
            (calendar[Calendar.YEAR] - mCalendarFirst[Calendar.YEAR])*12
        mLoopPagerAdapter.mZeroPosition =
            positionYearOffset+calendar[Calendar.MONTH]-mCalendarFirst[Calendar.MONTH]
        // Cloned before getChartData moves the calendar to the month's last day, so the adapter
        // keeps the original date.
        mLoopPagerAdapter.mZeroCalendar = calendar.clone() as Calendar
        //获取当前数据
        mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))

        //获取前一个月数据
        if (calendar[Calendar.YEAR] == mCalendarFirst[Calendar.YEAR] && calendar[Calendar.MONTH] == mCalendarFirst[Calendar.MONTH]) {
            mLastEnable.postValue(false)
        } else {
            // Steps into the previous month, then the +1 afterwards restores the month so the
            // next-month check compares the right month.
            calendar.add(Calendar.MONTH, -1)
            mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, 1)
            mLastEnable.postValue(true)
        }

        //获取后一个月数据
        if (calendar[Calendar.YEAR] == mCurrentYear && calendar[Calendar.MONTH] == mCurrentMonth) {
            mNextEnable.postValue(false)
        } else {
            calendar.add(Calendar.MONTH, 1)
            mLoopPagerAdapter.mChartDataAfterList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, -1)
            mNextEnable.postValue(true)
        }
        // The adapter must be notified on the main thread, while the loading above runs in the
        // caller's context.
        withContext(Dispatchers.Main){
            mLoopPagerAdapter.notifyDataSetChanged()
        }

        mUpdateLastPosition = true
        // Asks the pager to jump to the page that matches the given month.
        mCurrentPager.postValue(mLoopPagerAdapter.mZeroPosition)
    }
}
