/*
 * ViewModel for a day-by-day heart-rate screen of the watch given by mac. update turns one day's
 * readings from WatchBleUtil into LiveData: range, average, highest, lowest, per-zone tallies and
 * coloured blocks. getChartData turns the same readings into line-chart segments plus marker text.
 * updateChartData loads the chart for a chosen day and its neighbours into the pager adapter and
 * posts the pager position to show. Page swipes reach mOnPageChangeCallback, which moves mCalendar
 * one day and re-runs update. The lateinit calendars, formats and adapter must be assigned before
 * any of these run.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.RateDayPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.BlockBean
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RateDayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Passed to every query, so it must be set before update or getChartData is called.
     */
    var mac = ""

    /**
     * Posted false only when the query returns null; otherwise true before the statistics are
     * posted.
     */
    @JvmField val mHasData = MutableLiveData<Boolean>()

    @JvmField val mDateStr = MutableLiveData<String>()
    /**
     * mNextEnable goes false when mCalendar reaches mCurrentYear/mCurrentDay, and mLastEnable goes
     * false when it reaches mCalendarFirst.
     */
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    val mRateRange = MutableLiveData<String>()
    @JvmField val mRateAverage = MutableLiveData<Int>()
    @JvmField val mRateHighest = MutableLiveData<Int>()
    @JvmField val mRateLowest = MutableLiveData<Int>()

    @JvmField val mRateCalmDown = MutableLiveData<Int>()
    @JvmField val mRateDecompression = MutableLiveData<Int>()
    @JvmField val mRateFatBurning = MutableLiveData<Int>()
    @JvmField val mRateCardiopulmonary = MutableLiveData<Int>()
    @JvmField val mRateAnaerobic = MutableLiveData<Int>()
    @JvmField val mRateLimit = MutableLiveData<Int>()

    /**
     * Starts as an empty list, so observers receive a non-null value before the first update.
     */
    @JvmField val mBlockList = MutableLiveData<ArrayList<BlockBean>>(ArrayList())

    @JvmField val mCurrentPager = MutableLiveData<Int>()

    /**
     * The shown day, shifted in place by the page callback one day per swipe.
     */
    lateinit var mCalendar: Calendar

    lateinit var mDateFormat: SimpleDateFormat
    lateinit var mYearMonthDayFormat: SimpleDateFormat

    /**
     * Used as a String.format pattern for both ends of mRateRange.
     */
    lateinit var mNumFormat: String

    /**
     * Earliest day that can be shown, and the origin for the pager's zero position.
     */
    lateinit var mCalendarFirst: Calendar

    /**
     * Year and day-of-year of the latest showable day, compared field by field instead of by full
     * timestamp.
     */
    @JvmField var mCurrentYear = 0
    @JvmField var mCurrentDay = 0

    lateinit var mRateDayPagerAdapter: RateDayPagerAdapter

    /**
     * Set true in updateChartData just before the new position is posted; this file never reads or
     * resets it.
     */
    var mUpdateLastPosition = false

    /**
     * The page the callback last handled; the direction of the next swipe comes from comparing
     * against it.
     */
    @JvmField var mLastPosition = 0

    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtil.i("position:$position  mLastPosition:$mLastPosition")
            viewModelScope.launch {
                // A jump of more than one page is ignored, and mLastPosition is not updated
                // either. For example, going from 5 to 8 leaves it at 5.
                val absolute = abs(mLastPosition - position)
                if (absolute > 1) {
                    LogUtil.i("data error,return")
                    return@launch
                }
                when {
                    // A lower position than before means the user moved to the previous day.
                    mLastPosition > position -> {    //前一天
                        mCalendar.add(Calendar.DAY_OF_MONTH, -1)
                        update(application, mCalendar)

                        mNextEnable.postValue(true)

                        // Year and day-of-year are compared so the time of day in either calendar
                        // does not matter.
                        if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
                            && mCalendar.get(Calendar.DAY_OF_YEAR) == mCalendarFirst.get(Calendar.DAY_OF_YEAR)) {
                            mLastEnable.postValue(false)
                        }
                    }
                    // Reselecting the same page changes nothing except the reassignment below.
                    mLastPosition == position -> {

                    }
                    else -> {      //后一天
                        mCalendar.add(Calendar.DAY_OF_MONTH, +1)
                        update(application, mCalendar)

                        mLastEnable.postValue(true)

                        if (mCalendar.get(Calendar.YEAR) == mCurrentYear
                            && mCalendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay) {
                            mNextEnable.postValue(false)
                        }
                    }
                }
                // Only reached when the jump was zero or one page.
                mLastPosition = position
            }
        }

    }

    /**
     * Markers added elsewhere; onCleared detaches each one from its chart.
     */
    val mRateMarkerViewList = ArrayList<RateMarkerView>()

    val mOnInitLineChart = OnInitLineChart(this, application)

    /**
     * Splits the day's readings into separate line data sets wherever two readings are more than
     * 10 apart on time. For example, times 0, 5, 30 give one segment [0, 5] and one [30], which is
     * padded to [30, 35]. It also builds a marker map keyed by each x value.
     */
    fun getChartData(context: Context, calendar: Calendar): Pair<LineData, LinkedHashMap<Float, RateMarkerBean>> {
        val rate24HourDayInfoList =
            WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)

        val lineDataSetList = ArrayList<ILineDataSet>()
        var entryList = ArrayList<Entry>()

        val map = LinkedHashMap<Float, RateMarkerBean>()

        if (rate24HourDayInfoList != null) {
            // 如果两个点超过了该时间，判断为两段数据，需中间添加一个断点
            val spaceMinute = 10
            // Reads index 0, so a non-null list is assumed to hold at least one reading.
            var lastTime = rate24HourDayInfoList[0].time
            for (info in rate24HourDayInfoList) {
                // For example, readings at 5 and then 20 differ by 15, which is over 10, so the
                // segment ending at 5 is closed first.
                if (info.time - lastTime > spaceMinute) {
                    // A lone point cannot form a line, so a twin point 5 units later with the same
                    // rate is added, and its marker is copied to the new x.
                    if (entryList.size == 1) {
                        entryList.add(Entry(entryList[0].x + 5F, entryList[0].y))
                        map[entryList[0].x]?.let {
                            map[entryList[0].x + 5F] = it.copy()
                        }
                    }
                    val lineDataSet = LineDataSet(entryList)
                    lineDataSet.color = colorRate
                    lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
                    lineDataSet.highLightColor = colorRate
                    lineDataSet.setDrawValues(false)
                    lineDataSet.setDrawCircles(false)
                    lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    lineDataSet.setDrawFilled(true)
                    lineDataSet.fillDrawable = ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
                    lineDataSetList.add(lineDataSet)
                    // The closed list now belongs to the data set, so a fresh list starts the next
                    // segment.
                    entryList = ArrayList()
                }
                lastTime = info.time
                entryList.add(
                    Entry(
                        info.time.toFloat(),
                        info.rate.toFloat()
                    )
                )
                // The time is shown as hours:minutes, so time 605 gives "10:05" after
                // two_number_format is applied to 605/60 and 605%60.
                map[info.time.toFloat()] = RateMarkerBean(
                    context.getString(R.string.module_device_watch_rate_bpm, info.rate),
                    String.format(context.getString(R.string.two_number_format, info.time / 60)) + ":" +
                            String.format(context.getString(R.string.two_number_format, info.time % 60)),
                    false
                )
            }
        }
        // Closes the last segment. If the query returned null, an empty data set is still added.
        if (entryList.size == 1) {
            entryList.add(Entry(entryList[0].x + 5F, entryList[0].y))
            map[entryList[0].x]?.let {
                map[entryList[0].x + 5F] = it.copy()
            }
        }
        val lineDataSet = LineDataSet(entryList)
        lineDataSet.color = colorRate
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineDataSet.highLightColor = colorRate
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawCircles(false)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.setDrawFilled(true)
        lineDataSet.fillDrawable = ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
        lineDataSetList.add(lineDataSet)
        return LineData(lineDataSetList) to map
    }

    /**
     * Clears the chart and marker links in both directions so the markers no longer refer to chart
     * views.
     */
    override fun onCleared() {
        for (rateMarkerView in mRateMarkerViewList) {
            rateMarkerView.chartView?.marker = null
            rateMarkerView.setChartView(null)
        }
        mRateMarkerViewList.clear()
    }

    /**
     * Zone colours stay 0 until assigned; update copies them into mBlockList.
     */
    var mColorCalmDown = 0
    var mColorDecompression = 0
    var mColorFatBurning = 0
    var mColorCardiopulmonary = 0
    var mColorAnaerobic = 0
    var mColorLimit = 0
    var colorRate = 0
    /**
     * Formats the date without the year when calendar is in mCurrentYear, and with the full
     * year-month-day format otherwise.
     */
    fun update(context: Context, calendar: Calendar) {
        if (calendar.get(Calendar.YEAR) == mCurrentYear) {
            mDateStr.postValue(mDateFormat.format(calendar.time))
        } else {
            mDateStr.postValue(mYearMonthDayFormat.format(calendar.time))
        }

        val rate24HourDayInfoList =
            WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)
        if (rate24HourDayInfoList != null) {
            mHasData.postValue(true)
            var all = 0
            // min starts from the first reading and max from 0; an empty non-null list would throw
            // here.
            var min = rate24HourDayInfoList[0].rate
            var max = 0
            var calmDown = 0
            var decompression = 0
            var fatBurning = 0
            var cardiopulmonary = 0
            var anaerobic = 0
            var limit = 0
            for (rate24HourDayInfo in rate24HourDayInfoList) {
                all += rate24HourDayInfo.rate
                if (rate24HourDayInfo.rate > max) {
                    max = rate24HourDayInfo.rate
                }
                if (rate24HourDayInfo.rate < min) {
                    min = rate24HourDayInfo.rate
                }
                // Each reading adds 10 to exactly one zone. For example, readings 90, 115 and 190
                // give calmDown 10, decompression 10 and limit 10. Values outside 0..180 go to
                // limit.
                when (rate24HourDayInfo.rate) {
                    in 0..100 -> {
                        calmDown += 10
                    }
                    in 101..120 -> {
                        decompression += 10
                    }
                    in 121..140 -> {
                        fatBurning += 10
                    }
                    in 141..160 -> {
                        cardiopulmonary += 10
                    }
                    in 161..180 -> {
                        anaerobic += 10
                    }
                    else -> {
                        limit += 10
                    }
                }
            }

            mRateRange.postValue("${String.format(mNumFormat, min)}-${String.format(mNumFormat, max)}")

            // Integer division truncates, so rates 70 and 71 average to 70.
            mRateAverage.postValue(all / rate24HourDayInfoList.size)
            mRateHighest.postValue(max)
            mRateLowest.postValue(min)

            mRateCalmDown.postValue(calmDown)
            mRateDecompression.postValue(decompression)
            mRateFatBurning.postValue(fatBurning)
            mRateCardiopulmonary.postValue(cardiopulmonary)
            mRateAnaerobic.postValue(anaerobic)
            mRateLimit.postValue(limit)


            // Block order follows the zone order above, lowest band first.
            val block = ArrayList<BlockBean>()
            block.add(BlockBean(mColorCalmDown, calmDown))
            block.add(BlockBean(mColorDecompression, decompression))
            block.add(BlockBean(mColorFatBurning, fatBurning))
            block.add(BlockBean(mColorCardiopulmonary, cardiopulmonary))
            block.add(BlockBean(mColorAnaerobic, anaerobic))
            block.add(BlockBean(mColorLimit, limit))
            mBlockList.postValue(block)
        } else {
            mHasData.postValue(false)
        }
    }

    /**
     * The three queries run on the caller's dispatcher; only notifyDataSetChanged is switched to
     * the main dispatcher.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        // Both neighbour lists are rebuilt from scratch around the new zero day.
        mRateDayPagerAdapter.mChartDataBeforeList.clear()
        mRateDayPagerAdapter.mChartDataAfterList.clear()

        // days (86400000 ms each, rounded) between the first day and the given day
        mRateDayPagerAdapter.mZeroPosition =
            roundedDaysBetween(mCalendarFirst, calendar)
        // A clone is stored, because calendar is shifted temporarily below.
        mRateDayPagerAdapter.mZeroCalendar = calendar.clone() as Calendar
        // The chosen day is always entry 0 of the before list.
        mRateDayPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))

        if (calendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == mCalendarFirst.get(Calendar.DAY_OF_YEAR)) {
            mLastEnable.postValue(false)
        } else {
            // Steps back a day to load the previous chart, then restores calendar. DAY_OF_MONTH
            // arithmetic crosses month and year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            mRateDayPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            mLastEnable.postValue(true)
        }

        if (calendar.get(Calendar.YEAR) == mCurrentYear
            && calendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay) {
            mNextEnable.postValue(false)
        } else {
            // Same round trip forward; after both branches calendar holds its original date again.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            mRateDayPagerAdapter.mChartDataAfterList.add(getChartData(context, calendar))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            mNextEnable.postValue(true)
        }

        // Adapter notifications have to run on the main thread, unlike the postValue calls.
        withContext(GlobalBean.mDispatcherMain) {
            mRateDayPagerAdapter.notifyDataSetChanged()
        }
        mUpdateLastPosition = true
        // Posts the zero position so the view pages to the chosen day.
        mCurrentPager.postValue(mRateDayPagerAdapter.mZeroPosition)
    }
}
