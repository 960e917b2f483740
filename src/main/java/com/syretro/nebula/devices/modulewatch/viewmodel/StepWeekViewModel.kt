/*
 * Holds a weekly step screen: a summary of one week and bar charts for the weeks around it, read
 * day by day from WatchBleUtil.queryStepInfo for the device in mac. update posts the summary,
 * getChartData builds one week's bars and tooltip texts, and updateChartData loads the chosen,
 * previous and next weeks into the pager adapter. Page selections run pageSelectedUpdate one at a
 * time on the IO dispatcher. The lateinit formats, adapter and calendars must be set before any of
 * these run.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.view.adapter.OnInitBarChart
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StepWeekViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Prints at most two decimals with no trailing zeros, so 3.456 becomes "3.46" and 3.0 becomes
     * "3".
     */
    private val mDecimalFormat = DecimalFormat("0.##")
    /**
     * Device identifier passed to every step query in this class.
     */
    var mac: String = ""

    @JvmField val mHasData = MutableLiveData<Boolean>()

    @JvmField val mDateStr = MutableLiveData<String>()
    @JvmField val mStepAverage = MutableLiveData<Int>()
    @JvmField val mStepDistance = MutableLiveData<String>()
    @JvmField val mStepCalories = MutableLiveData<String>()
    /**
     * Posted false once the shown week equals mCurrentYear and mCurrentWeek, and true after moving
     * back from it.
     */
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    /**
     * Posted false once the shown week is the week of mCalendarFirst, and true after moving
     * forward from it.
     */
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    @JvmField val mCurrentPager = MutableLiveData<Int>()
    /**
     * Page last handled by pageSelectedUpdate, compared with each new page to pick the direction.
     */
    @JvmField var mLastPosition: Int = 0

    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // A single lock for this callback object, so page selections queue behind each other
        // instead of shifting mCalendar together.
        private val mPageMutex = Mutex()

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // This runs on IO because update queries seven days of step data. Results reach the UI
            // only through postValue. The lock keeps two quick swipes from moving mCalendar at once.
            viewModelScope.launch(Dispatchers.IO) {
                mPageMutex.withLock { pageSelectedUpdate(position, application) }
            }
        }
    }

    lateinit var mDateFormat: SimpleDateFormat
    lateinit var mYearFormat: SimpleDateFormat
    lateinit var mLoopPagerAdapter: StepLoopPagerAdapter
    var mColorStep: Int = 0
    /**
     * Earliest recorded day: no earlier week is offered, and updateChartData counts pages from it.
     */
    lateinit var mCalendarFirst: Calendar
    var mUpdateLastPosition = false

    val mStepMarkerViewList = arrayListOf<StepMarkerView>()
    /**
     * Prepares each pager chart. It detaches every earlier marker and attaches a fresh
     * StepMarkerView, keeping at most one in the list for onCleared. It then hides both y axes and
     * places x labels at the bottom without axis line or grid.
     */
    val mOnInitBarChart = OnInitBarChart{

        for (stepMarkerView in mStepMarkerViewList) {
            stepMarkerView.setChartView(null)
        }
        mStepMarkerViewList.clear()

        val stepMarkerView = StepMarkerView(application)
        it.marker = stepMarkerView
        mStepMarkerViewList.add(stepMarkerView)

        val xAxis = it.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val axisLeft = it.axisLeft
        axisLeft.granularity = 100f
        axisLeft.axisMinimum = 0f
        axisLeft.isEnabled = false
        axisLeft.setDrawZeroLine(false)

        val axisRight = it.axisRight
        axisRight.setDrawZeroLine(true)
        axisRight.isEnabled = false
        it.setBackgroundColor(Color.TRANSPARENT)

        it.contentDescription = ""
        it.description.textSize = 10f
    }

    /**
     * Day whose week is on screen; update and getChartData move it in place.
     */
    lateinit var mCalendar: Calendar
    /** The period type the date picker is opened with (days of a week). */
    var mTypeDay = 1
    /**
     * Year and week of year of the latest week the screen allows.
     */
    @JvmField var mCurrentWeek = 0
    @JvmField var mCurrentYear = 0

    /**
     * Posts the date range, average steps, distance and calories of the week containing [calendar].
     * Moves [calendar] to the last day of that week.
     */
    fun update(context: Context, calendar: Calendar) {
        LogUtil.i("update:$calendar")
        LogUtil.i("week mCalendar:$calendar")
        LogUtil.i("mCalendar[Calendar.DAY_OF_WEEK]:" + calendar.get(Calendar.DAY_OF_WEEK))
        // move to the first day (Sunday) of the week
        calendar.add(
            Calendar.DAY_OF_MONTH,
            Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK)
        )
        // For example, a Wednesday has DAY_OF_WEEK 4, so the shift is 1 - 4 = -3 days and lands on
        // Sunday. Begin and end are checked against mCurrentYear separately, so a week that
        // crosses New Year can show the year on one side only.
        val beginDate = if (calendar.get(Calendar.YEAR) == mCurrentYear) {
            mDateFormat.format(calendar.time)
        } else {
            mYearFormat.format(calendar.time)
        }
        var dataCount = 0
        var totalStep = 0
        var totalDistance = 0.0F
        var totalCalories = 0.0F

        // Sunday is read before the loop; a day without a record gives null and adds nothing.
        val stepInfo = WatchBleUtil.queryStepInfo(
            context, mac, calendar.time
        )
        if (stepInfo != null) {
            totalStep += stepInfo.step
            totalDistance += stepInfo.distance
            totalCalories += stepInfo.calories
            // count only days that have data
            dataCount++
        }

        // remaining days of the week
        for (day in 2..7) {
            // Six one-day steps take the calendar from Sunday to Saturday, where the caller's
            // calendar is left.
            calendar.add(Calendar.DATE, 1)
            val stepInfo = WatchBleUtil.queryStepInfo(
                context, mac, calendar.time
            )
            if (stepInfo != null) {
                totalStep += stepInfo.step
                totalDistance += stepInfo.distance
                totalCalories += stepInfo.calories
                // count only days that have data
                dataCount++
            }
        }
        val finishDate = if (calendar.get(Calendar.YEAR) == mCurrentYear) {
            mDateFormat.format(calendar.time)
        } else {
            mYearFormat.format(calendar.time)
        }
        val endDate = finishDate

        mDateStr.postValue("$beginDate-$endDate")

        // With no data every figure is posted as zero, so nothing is divided by zero days.
        if (dataCount == 0) {
            mHasData.postValue(false)
            mStepAverage.postValue(0)
            mStepDistance.postValue("0")
            mStepCalories.postValue("0")
        } else {
            mHasData.postValue(true)
            // Integer average over days with data only, for example 10000 steps over 3 days gives
            // 3333.
            mStepAverage.postValue(totalStep / dataCount)
            mStepDistance.postValue(
                mDecimalFormat.format(totalDistance.toDouble())
            )
            mStepCalories.postValue(DecimalFormat("#").format(totalCalories.toDouble()))
        }
    }

    /**
     * calendarTmp is the same object as calendar, so the caller's calendar also ends on that
     * week's Saturday. Each tooltip is keyed by the x value of its bar.
     */
    fun getChartData(context: Context, calendar: Calendar): Pair<BarData, Map<Float, StepMarkerBean>> {
        LogUtil.i("getChartData:$calendar")
        val calendarTmp = calendar
        // move to the first day (Sunday) of the week
        calendarTmp.add(
            Calendar.DAY_OF_MONTH,
            Calendar.SUNDAY - calendarTmp.get(Calendar.DAY_OF_WEEK)
        )
        val entryList = arrayListOf<BarEntry>()
        val stepMarkerMap = mutableMapOf<Float, StepMarkerBean>()

        // Bars sit at the day number plus 0.5, from Sunday at 1.5 to Saturday at 7.5; days without
        // data get no bar.
        val x = 1.5F
        WatchBleUtil.queryStepInfo(
            context, mac, calendarTmp.time
        )?.let{
            val barEntry = BarEntry(x, it.step.toFloat())
            entryList.add(barEntry)
            val xPixel = barEntry.x
            stepMarkerMap[xPixel] = StepMarkerBean(
                "",
                context.getString(R.string.module_device_watch_step_num, it.step),
                mYearFormat.format(calendarTmp.time),
                false
            )
        }

        for (dayOfMonth in 2..7) {
            calendarTmp.add(Calendar.DAY_OF_MONTH, 1)
            WatchBleUtil.queryStepInfo(
                context, mac, calendarTmp.time
            )?.let{
                val barEntry = BarEntry(dayOfMonth + 0.5F, it.step.toFloat())
                entryList.add(barEntry)
                val xPixel = barEntry.x
                stepMarkerMap[xPixel] = StepMarkerBean(
                    "",
                    context.getString(R.string.module_device_watch_step_num, it.step),
                    mYearFormat.format(calendarTmp.time),
                    false
                )
            }
        }

        val barDataSet = BarDataSet(entryList)
        barDataSet.color = mColorStep
        barDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        barDataSet.highLightColor = mColorStep
        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)
        barData.barWidth = 0.5f
        return Pair(barData, stepMarkerMap)
    }

    /**
     * The page index counts whole weeks since mCalendarFirst, for example 20 days gives 20 / 7 =
     * 2. Each getChartData call leaves calendar on a Saturday. The -7/+7 pairs return it to the
     * chosen week's Saturday before each boundary check.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        LogUtil.i("updateChartData:$calendar")
        mLoopPagerAdapter.apply {
            mChartDataBeforeList.clear()
            mChartDataAfterList.clear()
            // number of whole weeks since the first recorded day
            mZeroPosition =
                roundedDaysBetween(mCalendarFirst, calendar) / 7

            // Cloned before getChartData moves calendar, so the adapter keeps the day that was
            // passed in.
            mZeroCalendar = calendar.clone() as Calendar
            mChartDataBeforeList.add(getChartData(context, calendar))
            // The earlier week is loaded only when this is not the first recorded week; the later
            // week below is likewise loaded only before the current week.
            if (calendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
                && calendar.get(Calendar.WEEK_OF_YEAR) == mCalendarFirst.get(Calendar.WEEK_OF_YEAR)
            ) {
                mLastEnable.postValue(false)
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                mChartDataBeforeList.add(getChartData(context, calendar))
                calendar.add(Calendar.DAY_OF_MONTH, 7)
                mLastEnable.postValue(true)
            }

            if (calendar.get(Calendar.YEAR) == mCurrentYear
                && calendar.get(Calendar.WEEK_OF_YEAR) == mCurrentWeek
            ) {
                mNextEnable.postValue(false)
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, 7)
                mChartDataAfterList.add(getChartData(context, calendar))
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                mNextEnable.postValue(true)
            }
            // Only the adapter notification switches to the main thread; LiveData values are
            // posted from any thread.
            withContext(Dispatchers.Main) {
                notifyDataSetChanged()
            }

            mUpdateLastPosition = true
            mCurrentPager.postValue(mZeroPosition)
        }
    }

    /**
     * Runs when the view model is destroyed, so markers and charts stop referencing each other.
     */
    override fun onCleared() {
        mStepMarkerViewList.forEach {
            // detach the marker from its chart and release the chart reference
            it.getChartView()?.marker = null
            it.setChartView(null)
        }
        mStepMarkerViewList.clear()
    }

}
