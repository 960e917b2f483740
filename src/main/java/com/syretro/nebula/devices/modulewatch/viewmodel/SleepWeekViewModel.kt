/*
 * Builds the data behind a weekly sleep screen. For the Sunday-to-Saturday week around a given
 * date, it queries one sleep record per day, averages the records into LiveData for the summary
 * text and status tip, and turns them into stacked bars for a paged bar chart. Page swipes reach
 * sleepWeekViewModelPageSelected on the IO dispatcher under a mutex, which steps mCalendar by a
 * week and calls update, while updateChartData rebuilds the adapter's current, previous and next
 * week charts. mCalendarFirst and mCurrentYear/mCurrentWeek bound the pages, and
 * mLastEnable/mNextEnable follow those bounds. Both update and getChartData move the Calendar they
 * are given and leave it on that week's Saturday.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syretro.nebula.devices.modulewatch.view.adapter.OnInitBarChart
import com.syretro.nebula.devices.modulewatch.viewmodel.timeToString
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.SleepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.utils.mChartGlobalConfig
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.SleepMarkerView
import com.yc.pedometer.info.SleepTimeInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SleepWeekViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField val mHasData = MutableLiveData<Boolean>()
    lateinit var mDateFormat: SimpleDateFormat
    lateinit var mYearFormat: SimpleDateFormat
    lateinit var mTwoNumFormat: String
    @JvmField val mDateStr = MutableLiveData<String>()
    /**
     * Values are minutes, since the status check divides them by 60 for hours; mSleepTotalTime
     * holds the week's sum, while the average, deep, light and awake values hold per-recorded-day
     * averages.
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
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()
    lateinit var mSleepLoopPagerAdapter: SleepLoopPagerAdapter
    /**
     * mCalendarFirst marks the earliest reachable week and mCurrentYear/mCurrentWeek the latest;
     * page moves compare against both to post mLastEnable and mNextEnable.
     */
    lateinit var mCalendarFirst: Calendar
    @JvmField var mCurrentWeek = 0
    @JvmField var mCurrentYear = 0
    lateinit var mCalendar: Calendar
    @JvmField val mCurrentPager = MutableLiveData<Int>()
    var mUpdateLastPosition = false
    /**
     * Last pager position that was handled; sleepWeekViewModelPageSelected compares the new
     * position with it to choose the direction.
     */
    @JvmField var mLastPosition = 0
    var mac = ""
    /**
     * Each chart's marker is kept here so onCleared can detach it from its chart.
     */
    val mSleepMarkerViewList = ArrayList<SleepMarkerView>()
    val mOnInitBarChart = StepDayViewModelOnInitBarChart(this)

    /**
     * Returns the week's stacked bars plus a map from bar x to begin/end text and date; days with
     * no record add no bar, so an empty week gives an empty data set.
     */
    fun getChartData(
        context: Context,
        mCalendar: Calendar
    ): Pair<BarData, Map<Float, SleepMarkerBean>> {
        // Moves to the week's Sunday (DAY_OF_WEEK 1): a Wednesday (4) is moved by 1 - 4 = -3 days.
        mCalendar.add(Calendar.DAY_OF_MONTH, 1 - mCalendar.get(Calendar.DAY_OF_WEEK))

        val barEntryList = ArrayList<BarEntry>()
        var barEntry: BarEntry
        val hashMap = mutableMapOf<Float, SleepMarkerBean>()
        var sleepLength: Float //入睡到醒来的时长
        var wakeOffset: Float //醒来时间相对18点的偏移
        var x: Float //x轴

        //偏移18小时
        var offset = 18

        // A null result means no record for that Sunday, so no bar and no map entry are added.
        var sleepTimeInfo = WatchBleUtil.querySleepDate(context, mac, mCalendar.time)
        sleepTimeInfo?.run {
            // wakeOffset takes the formula that fits endTime and sleepLength the one that fits
            // beginTime, so a night that crosses midnight still gives a positive duration.
            wakeOffset = if (endTime >= offset * 60) {
                // Example: waking at 07:00 (endTime 420) is below 1080, so wakeOffset = 1080 - 420
                // = 660; going to bed at 23:00 (1380) gives 1440 + 1080 - 1380 = 1140, so
                // sleepLength = 1140 - 660 = 480, eight hours.
                24 * 60 + offset * 60 - endTime.toFloat()
            } else {
                offset * 60 - endTime.toFloat()
            }
            sleepLength = if (beginTime >= offset * 60) {
                24 * 60 + offset * 60 - beginTime.toFloat()
            } else {
                offset * 60 - beginTime.toFloat()
            } - wakeOffset
            // Sunday sits at x 1.5 and the loop puts Monday to Saturday at 2.5 to 7.5, so with
            // barWidth 0.5 each bar stays inside its own unit slot.
            x = 1.toFloat() + 0.5f

            // Stacked entry: wakeOffset is the lower segment, and sleepLength (the bedtime offset
            // minus wakeOffset) stacks on top.
            barEntry = BarEntry(x, floatArrayOf(wakeOffset, sleepLength))

            barEntryList.add(barEntry)
            // Keyed by the bar's x so the same x finds the begin and end text; minutes become hour
            // and minute parts, e.g. 1380 gives 23 and 0, each passed through mTwoNumFormat, and
            // the date uses mYearFormat.
            hashMap[barEntry.x] = SleepMarkerBean(
                String.format(
                    mTwoNumFormat,
                    beginTime / 60
                ) + ":" + String.format(
                    mTwoNumFormat,
                    beginTime % 60
                ),
                String.format(
                    mTwoNumFormat,
                    endTime / 60
                ) + ":" + String.format(
                    mTwoNumFormat,
                    endTime % 60
                ),
                mYearFormat.format(mCalendar.time)
            )
        }

        //遍历当前周， 2-7 是周一到周六
        for (dayOfWeek in 2..7) {
            // Advances one day before each query, so after the loop the caller's Calendar rests on
            // Saturday.
            mCalendar.add(Calendar.DAY_OF_MONTH, 1)
            sleepTimeInfo = WatchBleUtil.querySleepDate(context, mac, mCalendar.time)
            sleepTimeInfo?.run {

                wakeOffset = if (endTime >= offset * 60) {
                    24 * 60 + offset * 60 - endTime.toFloat()
                } else {
                    offset * 60 - endTime.toFloat()
                }
                sleepLength = if (beginTime >= offset * 60) {
                    24 * 60 + offset * 60 - beginTime.toFloat()
                } else {
                    offset * 60 - beginTime.toFloat()
                } - wakeOffset
                x = dayOfWeek.toFloat() + 0.5f

                barEntry = BarEntry(x, floatArrayOf(wakeOffset, sleepLength))

                barEntryList.add(barEntry)
                hashMap[barEntry.x] = SleepMarkerBean(
                    String.format(
                        mTwoNumFormat,
                        beginTime / 60
                    ) + ":" + String.format(
                        mTwoNumFormat,
                        beginTime % 60
                    ),
                    String.format(
                        mTwoNumFormat,
                        endTime / 60
                    ) + ":" + String.format(
                        mTwoNumFormat,
                        endTime % 60
                    ),
                    mYearFormat.format(mCalendar.time)
                )
            }
        }

        val dataSet = BarDataSet(barEntryList, "")
        dataSet.apply {
            // Colour 0 is fully transparent, so the wakeOffset segment is invisible and only the
            // sleepLength segment is drawn.
            setColors(
                0,
                context.getColor(R.color.module_watch_sleep_total_86F)
            )
            // Bars are plotted against the right Y axis, so that axis's range governs where the
            // segments appear.
            axisDependency = YAxis.AxisDependency.RIGHT
            highLightColor = context.getColor(R.color.module_watch_sleep_deep_5AF)
            setDrawValues(false)
        }

        return Pair(BarData(dataSet).apply {
            barWidth = 0.5f
        }, hashMap)
    }

    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private val mPageMutex = Mutex()

        override fun onPageSelected(position: Int) {
            // Runs the page change off the main thread. Results therefore reach the UI only
            // through postValue. The lock keeps two quick swipes from moving mCalendar at once.
            viewModelScope.launch(Dispatchers.IO) {
                mPageMutex.withLock {
                    sleepWeekViewModelPageSelected(
                        this@SleepWeekViewModel,
                        position,
                        application
                    )
                }
            }
        }
    }

    /**
     * Clears each marker's chart link in both directions and empties the list, so markers held by
     * the view model no longer reference chart views once it is cleared.
     */
    public override fun onCleared() {
        mSleepMarkerViewList.forEach {
            it.chartView?.marker = null
            it.chartView = null
        }
        mSleepMarkerViewList.clear()
    }

    /**
     * Posts the week's date range and, when any day has a record, per-day averages and a status
     * tip; the Calendar is moved to Sunday and left on Saturday.
     */
    fun update(context: Context, calendar: Calendar) {
        //java timezone localCalendar firstDayOfWeek=SUNDAY  所以星期天是每一周的第一天
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK))
        // The year is shown only when the week's Sunday falls outside mCurrentYear, through
        // mYearFormat instead of mDateFormat.
        val s =
            if (calendar.get(Calendar.YEAR) == mCurrentYear) {
                mDateFormat.format(calendar.time)
            } else {
                mYearFormat.format(calendar.time)
            }
        val sleepTimeInfoList = ArrayList<SleepTimeInfo?>()
        var sleepTimeInfo: SleepTimeInfo? = WatchBleUtil.querySleepDate(
            context,
            mac,
            calendar.time
        )
        LogUtil.i("mSleepTimeInfo:$sleepTimeInfo begin:${sleepTimeInfo?.beginTime}  end:${sleepTimeInfo?.endTime}")
        sleepTimeInfoList.add(sleepTimeInfo)
        var sleepTotalTime = 0
        var sleepDeepTime = 0
        var sleepLightTime = 0
        var awakeTime = 0
        var beginTimeTotal = 0
        var endTimeTotal = 0
        var awakeCountTotal = 0
        var dayCount = 0
        // The Sunday record seeds the totals and dayCount, so averages later divide only by days
        // that had a record.
        sleepTimeInfo?.let {
            sleepTotalTime = it.sleepTotalTime
            sleepDeepTime = it.deepTime
            sleepLightTime = it.lightTime
            awakeTime = it.awakeTime
            //如果入睡时间晚于18点，作-1440分钟处理
            beginTimeTotal =
                if (it.beginTime >= (18 * 60)) it.beginTime - (24 * 60) else it.beginTime
            // End times are summed unshifted, since waking falls after midnight in the usual case.
            endTimeTotal = it.endTime
            awakeCountTotal = it.awakeCount

            dayCount++
        }

        //遍历当前周， 2-7 是周一到周六
        for (dayOfWeek in 2..7) {
            // Steps to the next day before querying, matching the Monday to Saturday loop range.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            sleepTimeInfo = WatchBleUtil.querySleepDate(context, mac, calendar.time)
            LogUtil.i("mSleepTimeInfo:$sleepTimeInfo  begin:${sleepTimeInfo?.beginTime}  end:${sleepTimeInfo?.endTime}")
            sleepTimeInfoList.add(sleepTimeInfo)

            sleepTimeInfo?.let {
                sleepTotalTime += it.sleepTotalTime
                sleepDeepTime += it.deepTime
                sleepLightTime += it.lightTime
                awakeTime += it.awakeTime
                // Same shift as for Sunday: 23:00 (1380) counts as -60 and 01:00 (60) as 60, so
                // their mean is 0, i.e. midnight, not midday.
                beginTimeTotal += if (it.beginTime < (18 * 60)) it.beginTime else it.beginTime - 24 * 60
                endTimeTotal += it.endTime
                awakeCountTotal += it.awakeCount
                dayCount++
            }
        }

        // The end of the range is taken from Saturday, where the loop left the Calendar.
        val s1 =
            if (calendar.get(Calendar.YEAR) == mCurrentYear) {
                mDateFormat.format(calendar.time)
            } else {
                mYearFormat.format(calendar.time)
            }
        mDateStr.postValue("$s-$s1")

        // With no records only mHasData changes; the other LiveData keep the values of the last
        // week that had data.
        if (dayCount == 0) {
            mHasData.postValue(false)
            return
        } else {
            mHasData.postValue(true)
        }

        mSleepTotalTime.postValue(sleepTotalTime)
        // Integer division floors each average, e.g. 2900 minutes over 6 days gives 483.
        val totalAver = sleepTotalTime / dayCount
        mSleepTotalTimeAverage.postValue(totalAver)
        val deepAver = sleepDeepTime / dayCount
        mSleepDeepTime.postValue(deepAver)
        mSleepLightTime.postValue(sleepLightTime / dayCount)
        mAwakeTime.postValue(awakeTime / dayCount)
        var beginTimeAver = beginTimeTotal / dayCount
        //平均入睡时间小于0时加回24小时
        beginTimeAver = if (beginTimeAver < 0) beginTimeAver + (24 * 60) else beginTimeAver
        mBeginTimeStr.postValue(
            timeToString(
                beginTimeAver / 60,
                beginTimeAver % 60,
                getApplication<Application>()
            )
        )
        val endTimeAver = endTimeTotal / dayCount
        mEndTimeStr.postValue(
            timeToString(
                endTimeAver / 60,
                endTimeAver % 60,
                getApplication<Application>()
            )
        )
        val awakeCountAver = awakeCountTotal / dayCount
        val totalAverHour = totalAver / 60
        val deepAverHour = deepAver / 60
        // Checks run in order: bedtime hour outside 18 to 21 gives late, then total under 7 hours,
        // then deep sleep under 2 hours, then an average of 4 or more awakenings; only if all pass
        // is sleep rated good.
        val status = if (beginTimeAver / 60 in 18..21) {
            if (totalAverHour < 7) {
                //睡眠不足提示
                "status_sleep_not_enough"
            } else {
                if (deepAverHour < 2) {
                    //深睡太短
                    "status_sleep_deep_short"
                } else {
                    if (awakeCountAver >= 4) {
                        //易醒
                        "status_sleep_awake_easy"
                    } else {
                        //睡眠良好
                        "status_sleep_tip"
                    }
                }
            }
        } else {
            //睡得太晚
            "status_sleep_late"
        }
        // Maps each status key to a title and advice string; every key produced above has a
        // branch.
        when (status) {
            "status_sleep_tip" -> {
                //睡眠良好
                mSleepStatus.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_tips
                    )
                )
                mSleepStatusDesc.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_suggestion_before_sleep
                    )
                )
            }

            "status_sleep_awake_easy" -> {
                //清晨易醒
                mSleepStatus.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_easy_wake_up
                    )
                )
                mSleepStatusDesc.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_relax_for_habit_for_life
                    )
                )
            }

            "status_sleep_not_enough" -> {
                //睡眠时长不足
                mSleepStatus.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_not_enough_sleep_time
                    )
                )
                mSleepStatusDesc.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_deep_sleep_suggestion
                    )
                )
            }

            "status_sleep_deep_short" -> {
                //深睡时长小于正常值
                mSleepStatus.postValue(
                    context.getString(
                        R.string.module_device_watch_short_for_deep_sleep
                    )
                )
                mSleepStatusDesc.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_enhance_immunity
                    )
                )
            }

            "status_sleep_late" -> {
                //睡得太晚
                mSleepStatus.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_sleep_to_late
                    )
                )
                mSleepStatusDesc.postValue(
                    context.getString(
                        R.string.module_device_watch_new_require_late_sleep_harmful
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the adapter's chart lists around the given week and moves the pager to its index;
     * calendar ends on the day it started.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        mSleepLoopPagerAdapter.mChartDataBeforeList.clear()
        mSleepLoopPagerAdapter.mChartDataAfterList.clear()
        // Page index of the week, e.g. 21 days after mCalendarFirst gives 21 / 7 = 3.
        mSleepLoopPagerAdapter.mZeroPosition =
            roundedDaysBetween(mCalendarFirst, calendar) / 7
        // Cloned before getChartData moves calendar to Saturday, so the adapter keeps the day that
        // was passed in.
        mSleepLoopPagerAdapter.mZeroCalendar = calendar.clone() as Calendar
        //当前
        mSleepLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))

        // getChartData has moved calendar to Saturday of the same week, so the week comparison
        // still tests the shown week against the first one.
        if (calendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR) &&
            calendar.get(Calendar.WEEK_OF_YEAR) == mCalendarFirst.get(Calendar.WEEK_OF_YEAR)
        ) { //第一个
            mLastEnable.postValue(false)
        } else {
            //前一周
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            mSleepLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, calendar))
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            mLastEnable.postValue(true)
        }


        if (calendar.get(Calendar.YEAR) == mCurrentYear &&
            calendar.get(Calendar.WEEK_OF_YEAR) == mCurrentWeek
        ) { //最后一个

            mNextEnable.postValue(false)
        } else {
            //下一周
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            mSleepLoopPagerAdapter.mChartDataAfterList.add(getChartData(context, calendar))
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            mNextEnable.postValue(true)
        }


        // The adapter is notified on the main dispatcher while the LiveData updates use postValue
        // from this coroutine.
        withContext(GlobalBean.mDispatcherMain) {
            mSleepLoopPagerAdapter.notifyDataSetChanged()
        }
        mUpdateLastPosition = true
        mCurrentPager.postValue(mSleepLoopPagerAdapter.mZeroPosition)
    }

    /**
     * Chart setup passed to the pager adapter; each chart built through it gets its own marker and
     * the week x-axis formatter.
     */
    class StepDayViewModelOnInitBarChart(private val mViewModel: SleepWeekViewModel) :
        OnInitBarChart {
        override fun initBarChart(barChart: BarChart) {
            // Registered in mSleepMarkerViewList so onCleared can detach it later.
            val marker = SleepMarkerView(mViewModel.getApplication())
            mViewModel.mSleepMarkerViewList.add(marker)
            mChartGlobalConfig(mViewModel.getApplication(), barChart, marker, colorAxisLine = false)
            barChart.xAxis?.run {
                position = XAxis.XAxisPosition.BOTTOM
                setAxisMinimum(0f)
                // Hour labels start at 18:00 to match the 18 o'clock offset used for the bars;
                // classId 0 makes the formatter cast to SleepWeekViewModel.
                val timeArray = intArrayOf(18, 21, 24, 3, 6, 9)
                granularity = 1f
                setValueFormatter(SleepWeekViewModelBarChartFormatter(mViewModel, timeArray, 0))
            }
        }

        /**
         * The cast only holds for the Pair of BarData and marker map that getChartData returns.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> =
            mViewModel.getChartData(mViewModel.getApplication(), calendar) as Pair<D, M>
    }
}
