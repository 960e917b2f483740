/*
 * Backs a week-by-week heart-rate screen that pages through Sunday-to-Saturday weeks in a
 * ViewPager2, one bar chart per page. updateChartData fills the pager adapter with the shown week,
 * the week before and the week after, then posts the page the pager should jump to. The page
 * callback moves mCalendar seven days per step and calls update. update reads each day's readings
 * through WatchBleUtil and posts the week's date span, range, average, highest and lowest values
 * as LiveData. The formats, calendars, mac, colorRate and adapter must all be set before any of
 * these run, because the code reads them directly and the lateinit fields throw if unset.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean.mDispatcherMain
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.view.adapter.OnInitBarChart
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil.query24HourRateDayInfo
import com.syretro.nebula.devices.modulewatch.utils.mChartGlobalConfig
import com.syretro.nebula.devices.modulewatch.view.adapter.RateLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RateWeekViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * 保存当前时间
     */
    lateinit var mCalendar: Calendar

    /**
     * 保存可翻到的第一周的时间
     */
    lateinit var mCalendarFirst: Calendar

    /**
     * mHasData is posted false when no day of the shown week returned data. In that case the range
     * and the three statistics below are left holding the previous week's values.
     */
    @JvmField val mHasData = MutableLiveData<Boolean>()
    @JvmField val mDateStr = MutableLiveData<String>()
    /**
     * Holds the min-max text built with mNumFormat. For a pattern like %d with readings from 58 to
     * 112, it holds "58-112".
     */
    val mRateRange = MutableLiveData<String>()
    /**
     * These are statistics across the whole week. The average is taken over every reading, not
     * over per-day averages.
     */
    @JvmField val mRateAverage = MutableLiveData<Int>()
    @JvmField val mRateHighest = MutableLiveData<Int>()
    @JvmField val mRateLowest = MutableLiveData<Int>()
    /**
     * The two flags enable paging forward and back. Next turns off at the week of
     * mCurrentYear/mCurrentWeek, and last turns off at the week of mCalendarFirst.
     */
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    /**
     * Posted by updateChartData with the adapter's zero position, as the page the view should jump
     * to.
     */
    @JvmField val mCurrentPager = MutableLiveData<Int>()
    /**
     * 当前周
     */
    @JvmField var mCurrentWeek = 0

    /**
     * 当前年
     */
    @JvmField var mCurrentYear = 0
    /**
     * mDateFormat is used for dates inside mCurrentYear and mYearFormat for other dates and for
     * chart tooltips. mNumFormat is a String.format pattern applied to one Int.
     */
    lateinit var mYearFormat:SimpleDateFormat
    lateinit var mDateFormat:SimpleDateFormat
    lateinit var mNumFormat:String
    /**
     * ViewPager移动位置
     */
    @JvmField var mLastPosition = 0

    /**
     * Set true just before mCurrentPager is posted, so that the observer of that page can tell it
     * came from a reload.
     */
    var mUpdateLastPosition = false
    /**
     * ViewPager的适配器
     */
    lateinit var mRateLoopPagerAdapter: RateLoopPagerAdapter

    /**
     * Passed with each date to every heart-rate query, so it selects whose data is read.
     */
    var mac = ""
    /**
     * Used for the visible bar segment, the right axis line and grid, and the highlight. It must
     * be set before charts are built or data is made.
     */
    var colorRate: Int = 0
    /**
     * Converts a page change into a one-week move of mCalendar, judged against mLastPosition. The
     * step's direction matters, not the page number itself.
     */
    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtil.i("onPageSelected:$position")
            // The jump after a reload is the fragment's: its observer takes mUpdateLastPosition and
            // records the position (the pager's first layout selects page 0 before that jump).
            viewModelScope.launch {
                // 检查位置是否异常（因操作过快导致）
                val mDiff = abs(mLastPosition - position)
                // A jump of more than one page, for example from 4 to 2, cannot be matched to a
                // single seven-day step. It is dropped without updating mLastPosition, so the next
                // one-page move is still compared to the old page.
                if (mDiff > 1) {
                    LogUtil.i("data error,return")
                    return@launch }
                // Moving to a lower page goes back a week. Next is re-enabled, since a week later
                // than this one now exists.
                if (mLastPosition > position) {
                    // 减日历数
                    mCalendar.add(Calendar.DATE, -7)
                    // 更新界面显示
                    update(application,mCalendar)
                    mNextEnable.postValue(true)
                    // The week matches the first reachable week when both year and WEEK_OF_YEAR
                    // match mCalendarFirst, and then back paging stops. update has already moved
                    // mCalendar to that week's Saturday.
                    if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
                        && mCalendar.get(Calendar.WEEK_OF_YEAR) == mCalendarFirst.get(Calendar.WEEK_OF_YEAR)) {
                        mLastEnable.postValue(false)
                    }
                } else if (mLastPosition == position) {
                    return@launch
                } else if (mLastPosition < position) {
                    // 加日历数
                    mCalendar.add(Calendar.DATE, 7)
                    // 更新界面显示
                    update(application,mCalendar)
                    mLastEnable.postValue(true)
                    // Forward paging stops once the calendar reaches the stored current year and
                    // week.
                    if (mCalendar.get(Calendar.YEAR) == mCurrentYear
                        && mCalendar.get(Calendar.WEEK_OF_YEAR) == mCurrentWeek)
                        mNextEnable.postValue(false)
                }
                // 更新当前位置
                mLastPosition = position
            }
        }
    }
    /**
     * Collects every marker made for a chart, so the axis formatter can recolor all of them and
     * onCleared can unlink them.
     */
    val mRateMarkerViewList = ArrayList<RateMarkerView>()

    /**
     * Unlinks each marker and its chart in both directions, so the cleared ViewModel keeps no
     * chart views.
     */
    public override fun onCleared() {
        for (marker in mRateMarkerViewList) {
            marker.chartView?.marker = null
            marker.chartView = null
        }
        mRateMarkerViewList.clear()
    }
    /**
     * Handed to the pager adapter to set up each new chart. It applies the shared chart setup with
     * a fresh rate marker, and then right-axis styling.
     */
    val mOnInitBarChart = object : OnInitBarChart {
        override fun initBarChart(mChart: BarChart) {
            mChartGlobalConfig(
                getApplication(),
                mChart,
                RateMarkerView(getApplication(), R.layout.markerview_rate).apply {
                    mRateMarkerViewList.add(this)
                }
            )
            mChart.run {
                // The left axis is capped at 60. The bars are drawn against the right axis, as
                // getChartData sets.
                axisLeft.axisMaximum = 60f
                axisRight.apply {
                    axisLineColor = colorRate
                    gridColor = colorRate
                    labelCount = 4
                    // Besides naming the levels, this formatter restyles things as a side effect.
                    // Each time it formats 0, 120, 180 or 240, it sets every marker's background
                    // and text color and the first data set's visible color. Whichever of these
                    // values is formatted last decides the colors in use.
                    setValueFormatter(object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            // Only the four exact values get level names. Any other right-axis
                            // value is labeled "none".
                            return when(value.toInt()){
                                180 -> {
                                    mRateMarkerViewList.forEach {
                                        it.mMarkerBg = application.getDrawable(R.mipmap.module_device_watch_yellow_marker)
                                        it.mTextColor = application.getColor(R.color.module_device_watch_yellow)
                                    }
                                    (data.getDataSetByIndex(0) as BarDataSet)
                                        .setColors(application.getColor(R.color.module_device_watch_yellow),colorRate)
                                    application.getString(R.string.module_device_watch_carlev_yellow)
                                }
                                120 -> {
                                    mRateMarkerViewList.forEach {
                                        it.mMarkerBg = application.getDrawable(R.mipmap.module_device_watch_bule_marker)
                                        it.mTextColor = application.getColor(R.color.module_device_watch_bule)
                                    }
                                    (data.getDataSetByIndex(0) as BarDataSet)
                                        .setColors(application.getColor(R.color.module_device_watch_bule),colorRate)
                                    application.getString(R.string.module_device_watch_carlev_normal)
                                }
                                0 -> {
                                    mRateMarkerViewList.forEach {
                                        it.mMarkerBg = application.getDrawable(R.mipmap.module_device_watch_green_marker)
                                        it.mTextColor = application.getColor(R.color.module_device_watch_green)
                                    }
                                    (data.getDataSetByIndex(0) as BarDataSet)
                                        .setColors(application.getColor(R.color.module_device_watch_green),colorRate)
                                    application.getString(R.string.module_device_watch_carlev_low)
                                }
                                240 -> {
                                    mRateMarkerViewList.forEach {
                                        it.mMarkerBg = application.getDrawable(R.mipmap.module_device_watch_red_marker)
                                        it.mTextColor = application.getColor(R.color.module_device_watch_red)
                                    }
                                    (data.getDataSetByIndex(0) as BarDataSet)
                                        .setColors(application.getColor(R.color.module_device_watch_red),colorRate)
                                    application.getString(R.string.module_device_watch_carlev_high)
                                }

                                else -> "none"
                            }
                        }
                    })

                }

            }

        }
    }
    /**
     * Builds one week's bar data and tooltip map for the pager. It moves the given calendar to
     * Sunday and then day by day to Saturday, leaving it on Saturday. Days without data get no
     * bar.
     */
    fun getChartData(
        context: Context,
        mCalendar:Calendar,
    ): Pair<BarData, Map<Float, RateMarkerBean>> {

        // 设定日历至周起始位置
        mCalendar.add(Calendar.DATE, 1 - mCalendar.get(Calendar.DAY_OF_WEEK))

        // 初始化柱状图数据
        val mRateList = ArrayList<BarEntry>()
        // The map is keyed by bar x value, so a tooltip can be found from the entry the user taps.
        // Insertion order follows the days.
        val mRateMarkList = LinkedHashMap<Float, RateMarkerBean>()

        // 计算每日的心率并入列表
        var mTempRate1 = 0
        var mTempRate2 = 0
        // The sum and the maximum start at 0 and the minimum starts at 240. The first reading
        // therefore replaces both bounds.
        var mRateStep1 = 240
        val m24HourRate = WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendar.time)
        if (m24HourRate != null) {
            // 如果有数据
            for (statisticsDayInfo in m24HourRate) {
                // 心率总和、最大值及最小值
                val pace = statisticsDayInfo.rate
                mTempRate1 += pace
                if (pace > mTempRate2) mTempRate2 = pace
                if (pace < mRateStep1) mRateStep1 = pace
            }
            // This is integer division, so the average is truncated. For readings 70, 80 and 91
            // the sum 241 gives 80.
            val mAverage = mTempRate1 / m24HourRate.size
            var mRateMax = mTempRate2
            var mRateMin = mRateStep1
            // A stacked entry whose first part reaches up to the minimum and whose second part
            // spans up to the maximum. For min 60 and max 110 the parts are 60 and 50, drawn from
            // 60 to 110.
            val mBarEntry = BarEntry(1.5f, floatArrayOf(mRateMin.toFloat(), (mRateMax - mRateMin).toFloat()))
            mRateList.add(mBarEntry)
            // 添加ToolTip
            mRateMarkList[mBarEntry.x] = RateMarkerBean(
                context.getString(R.string.module_device_watch_rate_bpm, mAverage),
                mYearFormat.format(mCalendar.time),
                true)
        }

        // 增加周日之后的至周六
        for (i in 2..7) {
            // Advances one day per pass. Pass i therefore covers the i-th day of the week, with
            // Sunday as day 1.
            mCalendar.add(Calendar.DATE, 1)
            mTempRate1 = 0
            mTempRate2 = 0
            mRateStep1 = 240
            val m24HourRate2 = WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendar.time)
            LogUtil.i("m24HourRate:$m24HourRate2")
            if (m24HourRate2 != null) {
                // 如果有数据
                for (statisticsDayInfo in m24HourRate2) {
                    // 心率总和、最大值及最小值
                    val pace = statisticsDayInfo.rate
                    mTempRate1 += pace
                    if (pace > mTempRate2) mTempRate2 = pace
                    if (pace < mRateStep1) mRateStep1 = pace
                }
                val mAverage = mTempRate1 / m24HourRate2.size
                val mRateMin = mRateStep1
                val mRateMax = mTempRate2
                // Sunday sits at 1.5 and each later day at i + 0.5, so the seven bars are centered
                // from 1.5 to 7.5.
                val mBarEntry = BarEntry(i + 0.5f, floatArrayOf(mRateMin.toFloat(), (mRateMax - mRateMin).toFloat()))
                mRateList.add(mBarEntry)
                // 添加ToolTip
                mRateMarkList[mBarEntry.x] = RateMarkerBean(
                    context.getString(R.string.module_device_watch_rate_bpm, mAverage),
                    mYearFormat.format(mCalendar.time),
                    true
                )
            }
        }

        // 生成BarDataSet，最小值以下的部分透明
        val mBarDataSet = BarDataSet(mRateList)
        // Colors apply per stack part: the part under the minimum is transparent, and only the
        // min-to-max part shows colorRate.
        mBarDataSet.setColors(
            Color.TRANSPARENT, colorRate
        )
        // The bars are plotted on the right axis, whose labels and level colors the formatter in
        // mOnInitBarChart controls.
        mBarDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        // DataSet配置
        mBarDataSet.highLightColor = colorRate
        mBarDataSet.setDrawValues(false)

        val mBarData = BarData(mBarDataSet)
        // Half a unit wide, so with centers one unit apart each bar leaves a gap of 0.5.
        mBarData.barWidth = 0.5f

        return Pair(mBarData, mRateMarkList)
    }
    /**
     * Computes the summary for the week containing calendar and posts it to the LiveData fields.
     * Like getChartData, it leaves the calendar on that week's Saturday. The page callback relies
     * on this, since mCalendar stays on a Saturday between steps.
     */
    fun update(context: Context,calendar: Calendar) {

        // 设定日历至周起始位置
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK))

        // 设定日期标题
        val mSunStr =
            if (calendar.get(Calendar.YEAR) == mCurrentYear) mDateFormat.format(calendar.time)
            else mYearFormat.format(calendar.time)

        // 计算周数据
        var mRateMin = 240
        // The minimum starts at 240 and the maximum at 0, so the first reading sets both. These
        // bounds are only posted when at least one day had data.
        var mRateMax = 0
        var mRateSum = 0
        // mTotalFlag counts days that returned data, and mTotalCnt counts readings across them.
        // The average divides by readings. For example, days with 2 and 3 readings summing to 400
        // give 400/5 = 80.
        var mTotalFlag = 0
        var mTotalCnt = 0

        // 获取周日的心率数据
        val m24HourRate = WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)
        LogUtil.i("m24HourRate:$m24HourRate")

        if (m24HourRate != null) {
            // 如果有数据
            mTotalFlag += 1
            for (statisticsDayInfo in m24HourRate) {
                // 心率总和、最大值及最小值
                val pace = statisticsDayInfo.rate
                mRateSum += pace
                if (pace > mRateMax) mRateMax = pace
                if (pace < mRateMin) mRateMin = pace
            }
            mTotalCnt += m24HourRate.size
        }

        // 获取周一到周六的心率数据
        for (i in 2..7) {
            calendar.add(Calendar.DATE, 1)
            val m24HourRate2 = WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)
            LogUtil.i("m24HourRate:$m24HourRate2")
            if (m24HourRate2 != null) {
                // 如果有数据
                mTotalFlag += 1
                for (statisticsDayInfo in m24HourRate2) {
                    // 心率总和、最大值及最小值
                    val pace = statisticsDayInfo.rate
                    mRateSum += pace
                    if (pace > mRateMax) mRateMax = pace
                    if (pace < mRateMin) mRateMin = pace
                }
                mTotalCnt += m24HourRate2.size
            }
        }

        // 设定日期标题
        val mFridayStr =
            if (calendar.get(Calendar.YEAR) == mCurrentYear) mDateFormat.format(calendar.time)
            else mYearFormat.format(calendar.time)
        // 刷新数据
        mDateStr.postValue("$mSunStr-$mFridayStr")
        // With no day of data, only the date span and the no-data flag are posted.
        if (mTotalFlag == 0) {
            mHasData.postValue(false)
            return
        } else mHasData.postValue(true)
        // The two ends are formatted separately with mNumFormat and joined with a dash.
        mRateRange.postValue(
            String.format(mNumFormat,mRateMin) +
                    "-" + String.format(mNumFormat,mRateMax)
        )
        mRateAverage.postValue(mRateSum / mTotalCnt)
        mRateHighest.postValue(mRateMax)
        mRateLowest.postValue(mRateMin)
    }

    /**
     * 设置主要数据（图表）
     */
    suspend fun updateChartData(
        context: Context,
        calendar: Calendar,
    ) {

        // 初始化位置
        mRateLoopPagerAdapter.mChartDataBeforeList.clear()
        // Both lists are rebuilt from scratch. The before list gets the shown week first and then
        // the previous week, and the after list gets the next week.
        mRateLoopPagerAdapter.mChartDataAfterList.clear()
        // Days since the first reachable week, rounded as the fragment's page count is, divided by
        // 7 to give a page index. For example, 20 days gives page 2.
        val diff = roundedDaysBetween(mCalendarFirst, calendar)
        // The shown week's page index becomes the adapter's zero position. The later mCurrentPager
        // post reuses it.
        mRateLoopPagerAdapter.mZeroPosition = diff / 7
        // Cloned before getChartData moves the calendar to Saturday, so the adapter keeps the date
        // as it was passed in.
        mRateLoopPagerAdapter.mZeroCalendar = calendar.clone() as Calendar

        mRateLoopPagerAdapter.mChartDataBeforeList.add(
            getChartData(context,calendar)
        )
        // There is no previous week to load at the first reachable week. Otherwise the calendar
        // goes back seven days and then forward seven, ending on the shown week's Saturday.
        if (calendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
            && calendar.get(Calendar.WEEK_OF_YEAR) == mCalendarFirst.get(Calendar.WEEK_OF_YEAR)
        ) {
            mLastEnable.postValue(false)
        }else {
            // 获取上一页
            calendar.add(Calendar.DATE, -7)
            mRateLoopPagerAdapter.mChartDataBeforeList.add(
                getChartData(context,calendar)
            )
            calendar.add(Calendar.DATE, 7)
            mLastEnable.postValue(true)
        }
        // 获取下一页
        if (calendar.get(Calendar.YEAR) == mCurrentYear
            && calendar.get(Calendar.WEEK_OF_YEAR) == mCurrentWeek
        ) {
            mNextEnable.postValue(false)
        }else {
            // Same round trip for the next week. Together with the one above, it leaves the
            // caller's calendar on the shown week's Saturday.
            calendar.add(Calendar.DATE, 7)
            mRateLoopPagerAdapter.mChartDataAfterList.add(
                getChartData(context,calendar)
            )
            calendar.add(Calendar.DATE, -7)
            mNextEnable.postValue(true)
        }

        // The adapter is notified on mDispatcherMain, since this suspend function may be running
        // elsewhere.
        withContext(mDispatcherMain) {
            mRateLoopPagerAdapter.notifyDataSetChanged()
        }
        // The flag is set before the page is posted, so the observer that handles the jump sees it
        // set.
        mUpdateLastPosition = true
        mCurrentPager.postValue(mRateLoopPagerAdapter.mZeroPosition)
    }
}
