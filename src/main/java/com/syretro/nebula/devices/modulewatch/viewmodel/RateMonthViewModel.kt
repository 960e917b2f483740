/*
 * Holds the state behind a monthly rate screen, exposed as LiveData for the month label, the
 * has-data flag, the range, the average, the highest and lowest rate, and the previous/next enable
 * flags. getChartData builds one stacked bar per day from the per-day records that WatchBleUtil
 * returns. update reduces a whole month to summary values. updateChartData loads the loop pager
 * adapter with a month and its neighbours, then points the pager at it. mCalendarFirst and the
 * current year/month bound the months that can be navigated. The formats, mNumFormat and
 * mLoopPagerAdapter are lateinit and must be set before these methods run.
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.RateLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.withContext

class RateMonthViewModel(application: Application) : AndroidViewModel(application) {

    var mac = ""

    @JvmField val mHasData = MutableLiveData<Boolean>()
    @JvmField val mDateStr = MutableLiveData<String>()
    val mRateRange = MutableLiveData<String>()
    @JvmField val mRateAverage = MutableLiveData<Int>()
    @JvmField val mRateHighest = MutableLiveData<Int>()
    @JvmField val mRateLowest = MutableLiveData<Int>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    /**
     * Receives mLoopPagerAdapter.mZeroPosition once updateChartData has filled the adapter.
     */
    @JvmField val mCurrentPager = MutableLiveData<Int>()

    /**
     * Formats each day's date for its bar marker, while mMonthFormat formats the month label
     * posted to mDateStr.
     */
    lateinit var mYearFormat: SimpleDateFormat
    lateinit var mMonthFormat: SimpleDateFormat
    /**
     * Format pattern applied separately to the lowest and highest rate when building mRateRange.
     */
    lateinit var mNumFormat: String

    val mOnPageChangeCallback = RateDayPageChangeCallback(this, application, 1)

    /**
     * Used as both the bar color and the highlight color. It stays 0 until it is assigned.
     */
    var colorRate = 0

    val mRateMarkerViewList = mutableListOf<RateMarkerView>()
    val mOnInitBarChart = StepDayInitBarChart(this, application, 1)

    lateinit var mLoopPagerAdapter: RateLoopPagerAdapter

    lateinit var mCalendar: Calendar
    lateinit var mCalendarFirst: Calendar
    /**
     * Together with mCurrentMonth (zero-based, as Calendar.MONTH), this is the last month that can
     * be navigated to.
     */
    @JvmField var mCurrentYear = 0
    @JvmField var mCurrentMonth = 0
    /**
     * The pager position seen last, which onPageSelected compares against to decide the direction
     * of a move.
     */
    @JvmField var mLastPosition = 0
    var mUpdateLastPosition = false

    /**
     * Detaches every marker from its chart, in both directions, so the cleared ViewModel's list no
     * longer references chart views.
     */
    override fun onCleared() {
        mRateMarkerViewList.forEach {
            it.chartView?.marker = null
            it.chartView = null
        }
        mRateMarkerViewList.clear()
    }

    /**
     * Mutates the given calendar: it is set to day 1 and advanced one day per step, so it returns
     * on the month's last day. Each day with data becomes one bar at x = day of month. Days for
     * which the query returns null get no bar and no marker.
     */
    fun getChartData(context: Context, mCalendar: Calendar): Pair<BarData, Map<Float, RateMarkerBean>> {

        mCalendar.set(Calendar.DAY_OF_MONTH, 1)

        val yVals1: MutableList<BarEntry> = mutableListOf()
        val markerViewMap: MutableMap<Float, RateMarkerBean> = mutableMapOf()

        WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendar.time)?.let {

            var totalRate = 0
            val j = 1
            var minRate = 240
            var maxRate = 0
            for (data in it) {
                totalRate += data.rate
                if (data.rate > maxRate) {
                    maxRate = data.rate
                }
                if (data.rate < minRate) {
                    minRate = data.rate
                }
            }
            // For example, rates 60, 72 and 90 give a lower segment of 60, an upper segment of 30
            // (so the bar tops out at 90) and an average of 222 / 3 = 74 under integer division.
            val averageRate = totalRate / it.size

            // Stacked bar: the lower segment reaches the lowest rate, the upper one spans up to the highest
            val values = floatArrayOf(minRate.toFloat(), (maxRate - minRate).toFloat())
            val point = BarEntry(j.toFloat(), values)
            yVals1.add(point)
            markerViewMap[point.x] = RateMarkerBean(
                context.getString(
                    R.string.module_device_watch_rate_bpm, averageRate
                ), mYearFormat.format(mCalendar.time), true
            )

        }
        // The range end is read once, while the calendar is still in the month, so the month's
        // length is fixed before the day additions start.
        for (i in 2..mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {

            mCalendar.add(Calendar.DAY_OF_MONTH, 1)

            val datas = WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendar.time)
            LogUtil.i("m24HourRate:$datas")
            datas?.let {

                var totalRate = 0
                var minRate = 240
                var maxRate = 0
                for (data in datas) {
                    totalRate += data.rate
                    if (data.rate > maxRate) {
                        maxRate = data.rate
                    }
                    if (data.rate < minRate) {
                        minRate = data.rate
                    }
                }

                val averageRate = totalRate / datas.size

                val values = floatArrayOf(minRate.toFloat(), (maxRate - minRate).toFloat())
                val point = BarEntry(i.toFloat(), values)
                yVals1.add(point)
                markerViewMap[point.x] = RateMarkerBean(
                    context.getString(
                        R.string.module_device_watch_rate_bpm, averageRate
                    ), mYearFormat.format(mCalendar.time), true
                )

            }

        }

        val set1 = BarDataSet(yVals1)
        set1.color = colorRate
        set1.axisDependency = YAxis.AxisDependency.RIGHT
        set1.highLightColor = colorRate
        set1.setDrawValues(false)
        val dataSets = arrayOf<IBarDataSet>(set1)
        val data = BarData(*dataSets)
        // The width is in x units, so each bar fills half of the one-day spacing between entries.
        data.barWidth = 0.5f

        return Pair(data, markerViewMap)

    }

    /**
     * Leaves the calendar on the last day of its month. totalDays counts days whose query returned
     * non-null, and totalMinutes counts individual records.
     */
    fun update(context: Context, calendar: Calendar) {

        calendar.set(Calendar.DAY_OF_MONTH, 1)

        var totalDays = 0
        var totalRate = 0
        var minRate = 240
        var maxRate = 0
        var totalMinutes = 0

        val datas = WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)
        LogUtil.i("m24HourRate:$datas")
        datas?.let {
            totalDays ++
            for (data in it) {
                totalRate += data.rate
                if (data.rate > maxRate) {
                    maxRate = data.rate
                }
                if (data.rate < minRate) {
                    minRate = data.rate
                }
            }
            totalMinutes += datas.size
        }
        for (i in 2..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {

            calendar.add(Calendar.DAY_OF_MONTH, 1)

            val datas1 = WatchBleUtil.query24HourRateDayInfo(context, mac, calendar.time)
            LogUtil.i("m24HourRate:$datas1")
            datas1?.let {
                totalDays ++
                for (data in it) {
                    totalRate += data.rate
                    if (data.rate > maxRate) {
                        maxRate = data.rate
                    }
                    if (data.rate < minRate) {
                        minRate = data.rate
                    }
                }
                totalMinutes += datas1.size
            }

        }

        // The calendar is still within the month here, so the label names the month that was
        // summarised.
        mDateStr.postValue(mMonthFormat.format(calendar.time))
        // With no data, only the flag is posted, and the range, average, highest and lowest keep
        // their previous values.
        if (totalDays == 0) {
            mHasData.postValue(false)
        } else {
            mHasData.postValue(true)
            mRateRange.postValue(
                "${String.format(mNumFormat, minRate)}-${String.format(mNumFormat, maxRate)}"
            )
            // The average is taken over all records rather than over per-day averages. For
            // example, day 1 with [60, 80] and day 2 with [70] gives 210 / 3 = 70.
            mRateAverage.postValue(totalRate / totalMinutes)
            mRateHighest.postValue(maxRate)
            mRateLowest.postValue(minRate)
        }

    }

    suspend fun updateChartData(context: Context, calendar: Calendar) {

        mLoopPagerAdapter.mChartDataBeforeList.clear()
        mLoopPagerAdapter.mChartDataAfterList.clear()

        // The zero position is the number of months since mCalendarFirst. With Calendar.MONTH
        // zero-based, November of one year to March of the next gives 12 + (2 − 10) = 4.
        mLoopPagerAdapter.mZeroPosition = (calendar.get(Calendar.YEAR) - mCalendarFirst.get(Calendar.YEAR)) * 12
        mLoopPagerAdapter.mZeroPosition += calendar.get(Calendar.MONTH) - mCalendarFirst.get(Calendar.MONTH)
        // The clone is taken before getChartData moves the calendar's day.
        mLoopPagerAdapter.mZeroCalendar = calendar.clone() as Calendar

        // Index 0 of the before list is the month itself, and index 1 is the previous month when
        // one exists.
        mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))

        if (calendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR) &&
            calendar.get(Calendar.MONTH) == mCalendarFirst.get(Calendar.MONTH)
        ) {
            mLastEnable.postValue(false)
        } else {
            // After getChartData the calendar sits on a late day of the month. Adding and then
            // removing a month still returns it to the same month, though possibly on a different
            // day.
            calendar.add(Calendar.MONTH, -1)
            mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, 1)
            mLastEnable.postValue(true)
        }

        if (calendar.get(Calendar.YEAR) == mCurrentYear &&
            calendar.get(Calendar.MONTH) == mCurrentMonth
        ) {
            mNextEnable.postValue(false)
        } else {
            calendar.add(Calendar.MONTH, 1)
            mLoopPagerAdapter.mChartDataAfterList.add(getChartData(context, calendar))
            calendar.add(Calendar.MONTH, -1)
            mNextEnable.postValue(true)
        }

        // The adapter is notified on the main dispatcher only after both lists are filled. The
        // LiveData values use postValue, so they can be set from this coroutine's thread.
        withContext(GlobalBean.mDispatcherMain) {
            mLoopPagerAdapter.notifyDataSetChanged()
        }
        mUpdateLastPosition = true
        mCurrentPager.postValue(mLoopPagerAdapter.mZeroPosition)

    }

}
