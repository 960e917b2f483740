/*
 * Backs a one-day sleep screen whose days are paged by a looping ViewPager2 adapter. Each day's
 * record comes from WatchBleUtil.querySleepDate with mac. It becomes either a SleepDayUIBean for a
 * pager page, with stage blocks, begin and end times and percentages that add up to 100, or
 * LiveData for the surrounding view: date text, totals and a status tip. updateSleepDayUI fills
 * the adapter around mCalendar and posts mZeroPosition as the page to show. The page callback then
 * moves mCalendar in place by one day per page step. The lateinit calendars, formats and adapter
 * must be set before either path runs.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.SleepDayUIBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepDayLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.BlockBean
import com.yc.pedometer.info.SleepTimeInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All LiveData here is set with postValue, so update and updateSleepDayUI may run off the main
 * thread; only the adapter refresh is switched to Dispatchers.Main.
 */
class SleepDayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Earliest day the pager may show; when mCalendar reaches its year and day of year, the
     * previous-day control is disabled.
     */
    lateinit var mCalendarFirst: Calendar
    /**
     * With mCurrentDay, the year and day of year where forward paging stops; a day in this year
     * also gets the shorter mDateFormat text.
     */
    @JvmField var mCurrentYear: Int = 0
    @JvmField var mCurrentDay: Int = 0
    /**
     * The day currently shown, shifted in place by one day per page step.
     */
    lateinit var mCalendar: Calendar
    /**
     * Pager position of the last handled selection; a new selection is compared with it to tell a
     * backward step from a forward one.
     */
    @JvmField var mLastPosition: Int = 0
    /**
     * One-shot flag: when set, the next onPageSelected only stores its position and clears the
     * flag, without moving mCalendar.
     */
    var mUpdateLastPosition: Boolean = false
    lateinit var mLoopPagerAdapter: SleepDayLoopPagerAdapter

    /**
     * Formats the begin and end clock times that getSleepDayUIBean builds from minute counts.
     */
    lateinit var mTimeFormat: SimpleDateFormat

    /**
     * Date text for days in mCurrentYear; mYearMonthDayFormat is used for other years.
     */
    lateinit var mDateFormat: SimpleDateFormat

    @JvmField val mHasData: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField val mDateStr: MutableLiveData<String> = MutableLiveData()

    /**
     * Holds 1 until update posts the sum of deep, light and awake minutes.
     */
    @JvmField val mSleepTotalTime: MutableLiveData<Int> = MutableLiveData(1)

    @JvmField val mSleepDeepTime: MutableLiveData<Int> = MutableLiveData(0)

    @JvmField val mCurrentPager: MutableLiveData<Int> = MutableLiveData()

    @JvmField val mSleepStatus: MutableLiveData<String> = MutableLiveData()

    @JvmField val mSleepStatusDesc: MutableLiveData<String> = MutableLiveData()

    /**
     * Set false once mCalendar reaches mCurrentYear and mCurrentDay; any backward step sets it
     * true again.
     */
    @JvmField val mNextEnable: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set false on mCalendarFirst's day; any forward step sets it true again.
     */
    @JvmField val mLastEnable: MutableLiveData<Boolean> = MutableLiveData()

    lateinit var mYearMonthDayFormat: SimpleDateFormat


    /**
     * Block colours for the stage codes in colorIndexOut: 0 is deep, 1 is light, and 2 or any
     * other code is awake.
     */
    var colorAwake: Int = 0

    var colorSleepDeep: Int = 0

    var colorSleepLight: Int = 0

    /**
     * Device address passed to each querySleepDate call.
     */
    var mac: String = ""


    /**
     * 监听页面变化
     */
    val mOnPageChangeCallback = SleepDayOnPageChangeCallback(application)

    /**
     * Lets a holder of this object build a day's SleepDayUIBean, using the application as the
     * context.
     */
    val mOnGetSleepData :OnGetSleepData = OnGetSleepData(application)

    inner class OnGetSleepData(private val application: Application) {
        /** The sleep of the day at calendar, for the pager's page of that day. */
        fun getSleepDayUIBean(calendar: Calendar): SleepDayUIBean = getSleepDayUIBean(application, calendar)
    }

    /**
     * Turns pager steps into one-day moves of mCalendar and keeps the previous and next enable
     * flags in step with the new day.
     */
    inner class SleepDayOnPageChangeCallback(private val application: Application) : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // updateSleepDayUI sets this before posting mCurrentPager, so the jump to
            // mZeroPosition, which can be many pages from mLastPosition, becomes the new baseline
            // instead of being read as a move.
            if (mUpdateLastPosition) {
                mLastPosition = position
                mUpdateLastPosition = false
                return
            }
            viewModelScope.launch {
                val space = abs(mLastPosition - position)
                // A jump of more than one page is ignored and mLastPosition is kept, so the next
                // step is still measured from the old position; e.g. last 5 and new 7 give space
                // 2, and nothing changes.
                if (space > 1) {
                    LogUtil.i("data error,return")
                    return@launch
                }
                //往前
                if (mLastPosition > position) {
                    //当前时间-1
                    mCalendar.add(Calendar.DAY_OF_MONTH, -1)
                    // update reads the record synchronously and posts the date, totals and status
                    // for the new day.
                    update(application, mCalendar)
                    //点亮后一天
                    mNextEnable.postValue(true)
                    //判断是否是第一天
                    if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
                        && mCalendar.get(Calendar.DAY_OF_YEAR) ==
                        mCalendarFirst.get(Calendar.DAY_OF_YEAR)) {
                        mLastEnable.postValue(false)
                    }
                    //往后
                } else if (mLastPosition < position) {
                    //当前时间+1
                    mCalendar.add(Calendar.DAY_OF_MONTH, 1)
                    update(application, mCalendar)
                    //点亮前一天
                    mLastEnable.postValue(true)
                    //判断是否是今天，如果是今天应该禁用后一天
                    if (mCalendar.get(Calendar.YEAR) == mCurrentYear
                        && mCalendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay) {
                        mNextEnable.postValue(false)
                    }
                }
                //更新position
                mLastPosition = position
            }
        }
    }


    /**
     * Builds the pager page for iCalendar's day; with no record only mHasData=false is set. The
     * record's sleepTotalTime is overwritten with deep+light+awake, so the percentages below are
     * shares of that sum.
     */
    fun getSleepDayUIBean(context: Context, iCalendar: Calendar): SleepDayUIBean {
        val sleepDayUIBean = SleepDayUIBean()
        val sleepChartItemData: SleepTimeInfo? = WatchBleUtil.querySleepDate(context, mac, iCalendar.time)
        if (sleepChartItemData != null) {
            sleepDayUIBean.mHasData = true
            sleepChartItemData.sleepTotalTime = sleepChartItemData.deepTime +
                    sleepChartItemData.lightTime + sleepChartItemData.awakeTime
            // One block per entry of colorIndexOut, whose length comes from timeArray at the same
            // index; timeArray needs at least as many entries.
            val arrayList: MutableList<BlockBean> = ArrayList()
            var iColor = 0
            val more: Int = sleepChartItemData.colorIndexOut.size
            while (iColor < more) {
                val color: Int
                color = when (sleepChartItemData.colorIndexOut[iColor]) {
                    0 -> colorSleepDeep
                    1 -> colorSleepLight
                    2 -> colorAwake
                    else -> colorAwake
                }
                val timeInt: Int = sleepChartItemData.timeArray[iColor]
                arrayList.add(BlockBean(color, timeInt))
                iColor++
            }
            sleepDayUIBean.mBlockList = arrayList

            // beginTime counts minutes, split into hour and minute; e.g. 1410 gives 23 and 30. The
            // deprecated Date(year, month, day, hour, minute) constructor is used, so only hour
            // and minute come from the record.
            sleepDayUIBean.mBeginTime = mTimeFormat.format(Date(0, 0, 0,
                sleepChartItemData.beginTime / 60,
                sleepChartItemData.beginTime % 60)) +
                    context.getString(R.string.module_device_watch_fall_sleep)

            // endTime is split the same way, with the get-up label appended.
            sleepDayUIBean.mEndTime = mTimeFormat.format(Date(0, 0, 0,
                sleepChartItemData.endTime / 60,
                sleepChartItemData.endTime % 60)) +
                    context.getString(R.string.module_device_watch_get_up)

            val sleepDeepTime: Int = sleepChartItemData.deepTime
            sleepDayUIBean.mSleepDeepTime = sleepDeepTime

            val lightTime: Int = sleepChartItemData.lightTime
            sleepDayUIBean.mSleepLightTime = lightTime

            val awakeTime: Int = sleepChartItemData.awakeTime
            sleepDayUIBean.mAwakeTime = awakeTime

            val sleepTotalTime: Int = sleepChartItemData.sleepTotalTime
            // Integer division floors each share; since the three minute values add up to the
            // total, the floors sum to 98, 99 or 100, and the switch below adds the missing 0 to 2
            // points.
            var sleepDeepPercent = sleepDeepTime * 100 / sleepTotalTime
            var sleepLightPercent = lightTime * 100 / sleepTotalTime
            var awakePercent = awakeTime * 100 / sleepTotalTime

            // Minutes lost by flooring each share, used to rank which share was cut most.
            val deepLeft = sleepDeepTime - sleepDeepPercent * sleepTotalTime / 100
            val lightLeft = lightTime - sleepLightPercent * sleepTotalTime / 100
            val awakeLeft = awakeTime - awakePercent * sleepTotalTime / 100
            val percent: Int = 100 - (sleepDeepPercent + sleepLightPercent + awakePercent)
            // Example: deep 100, light 200 and awake 10 give 32, 64 and 3, which sum to 99. The
            // leftovers are 1, 2 and 1, so the one missing point goes to light, making 65. A
            // percent of 0 changes nothing.
            when (percent) {
                // With two points missing, one share is left as is: deep if its leftover is
                // strictly the smallest, otherwise the smaller of light and awake, without
                // comparing them to deep.
                2 -> if (deepLeft < lightLeft && deepLeft < awakeLeft) {
                    sleepLightPercent += 1
                    awakePercent += 1
                } else if (lightLeft < awakeLeft) {
                    sleepDeepPercent += 1
                    awakePercent += 1
                } else {
                    sleepDeepPercent += 1
                    sleepLightPercent += 1
                }
                // On ties the point goes to light or awake rather than deep; e.g. equal deep and
                // light leftovers above awake raise light.
                1 -> if (deepLeft > lightLeft && deepLeft > awakeLeft) {
                    sleepDeepPercent += 1
                } else if (lightLeft > awakeLeft) {
                    sleepLightPercent += 1
                } else {
                    awakePercent += 1
                }
            }
            sleepDayUIBean.mSleepPercentDeepTime = sleepDeepPercent
            sleepDayUIBean.mSleepPercentLightTime = sleepLightPercent
            sleepDayUIBean.mSleepPercentAwakeTime = awakePercent
        } else {
            sleepDayUIBean.mHasData = false
        }
        return sleepDayUIBean
    }

    /**
     * Posts the date text, and when a record exists its totals and one status tip. With no record
     * only mHasData=false is posted, so the other values keep what the previous day set.
     */
    fun update(context: Context, iCalendar: Calendar) {
        val year = iCalendar.get(Calendar.YEAR)
        if (year == mCurrentYear) {
            mDateStr.postValue(mDateFormat.format(iCalendar.time))
        } else {
            mDateStr.postValue(mYearMonthDayFormat.format(iCalendar.time))
        }
        val sleepChartItemData: SleepTimeInfo? = WatchBleUtil.querySleepDate(context, mac, iCalendar.time)
        if (sleepChartItemData != null) {
            mHasData.postValue(true)
            LogUtil.i("total:" + sleepChartItemData.sleepTotalTime
                    + " deep:" + sleepChartItemData.deepTime
                    + "  light:" + sleepChartItemData.lightTime
                    + "  awake:" + sleepChartItemData.awakeTime)
            // Recomputed after the log line, so the log shows the record's own total while the
            // posted value is deep+light+awake.
            sleepChartItemData.sleepTotalTime = sleepChartItemData.deepTime +
                    sleepChartItemData.lightTime + sleepChartItemData.awakeTime
            mSleepTotalTime.postValue(sleepChartItemData.sleepTotalTime)
            mSleepDeepTime.postValue(sleepChartItemData.deepTime)
            // Minutes are floored to whole hours; e.g. beginTime 1350 gives 22, and 410 minutes of
            // sleep give 6.
            val startTime: Int = sleepChartItemData.beginTime / 60
            val sleepHourTime: Int = sleepChartItemData.sleepTotalTime / 60
            val deepHourTime: Int = sleepChartItemData.deepTime / 60
            val awakeCount: Int = sleepChartItemData.awakeCount
            // Checks run in order and the first match wins: a start before hour 18 or at 22 or
            // later, then under 7 hours in total, under 2 hours of deep sleep, and 4 or more
            // awakenings; otherwise the general tip stays.
            var status = "status_sleep_tip"
            // Because only the hour is compared, a start at 01:00 (hour 1) counts as late, while
            // one at 20:00 does not.
            if (startTime < 18 || startTime >= 22) {
                status = "status_sleep_late"
            } else if (sleepHourTime < 7) {
                status = "status_sleep_not_enough"
            } else if (deepHourTime < 2) {
                status = "status_sleep_deep_short"
            } else if (awakeCount >= 4) {
                status = "status_sleep_awake_easy"
            }

            // Each status key maps to a title string resource and a description string resource.
            when (status) {
                "status_sleep_tip" -> {
                    mSleepStatus.postValue(
                        context.getString(R.string.module_device_watch_new_require_tips)
                    )
                    mSleepStatusDesc.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_suggestion_before_sleep)
                    )
                }
                "status_sleep_awake_easy" -> {
                    mSleepStatus.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_easy_wake_up)
                    )
                    mSleepStatusDesc.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_relax_for_habit_for_life)
                    )
                }
                "status_sleep_not_enough" -> {
                    mSleepStatus.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_not_enough_sleep_time)
                    )
                    mSleepStatusDesc.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_deep_sleep_suggestion)
                    )
                }
                "status_sleep_deep_short" -> {
                    mSleepStatus.postValue(
                        context
                            .getString(R.string.module_device_watch_short_for_deep_sleep)
                    )
                    mSleepStatusDesc.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_enhance_immunity)
                    )
                }
                "status_sleep_late" -> {
                    mSleepStatus.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_sleep_to_late)
                    )
                    mSleepStatusDesc.postValue(
                        context
                            .getString(R.string.module_device_watch_new_require_late_sleep_harmful)
                    )
                }
            }
        } else {
            mHasData.postValue(false)
        }
    }

    /**
     * Rebuilds the adapter's data around mCalendar, then asks the pager to show it. calendar is
     * moved one day and back around each neighbour query, so it ends unchanged. The next-day check
     * reads calendar, while the beans and the first-day check read mCalendar.
     */
    suspend fun updateSleepDayUI(context: Context, calendar: Calendar) {
        // Both lists are cleared so no pages from an earlier rebuild remain.
        mLoopPagerAdapter.mChartDataBeforeList.clear()
        mLoopPagerAdapter.mChartDataAfterList.clear()
        // The zero position is the count of days since the first day, rounded as the page count
        // is. For example, 3 days less 1 hour later gives 3, so the pager opens at page 3.
        mLoopPagerAdapter.mZeroPosition = roundedDaysBetween(mCalendarFirst, mCalendar)
        // A copy, so later in-place moves of mCalendar by the page callback leave the adapter's
        // anchor day as it is.
        mLoopPagerAdapter.mZeroCalendar = mCalendar.clone() as Calendar
        // The shown day's bean is the first entry of mChartDataBeforeList.
        mLoopPagerAdapter.mChartDataBeforeList.add(getSleepDayUIBean(context, mCalendar))

        //判断是否是第一天
        if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
            && mCalendar.get(Calendar.DAY_OF_YEAR) == mCalendarFirst.get(Calendar.DAY_OF_YEAR)) {
            mLastEnable.postValue(false)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            mLoopPagerAdapter.mChartDataBeforeList.add(getSleepDayUIBean(context, mCalendar))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            mLastEnable.postValue(true)
        }

        //判断是否是最后一天
        if (calendar.get(Calendar.YEAR) == mCurrentYear
            && calendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay) {
            mNextEnable.postValue(false)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            // mChartDataAfterList gets an entry only when calendar is not on mCurrentYear and
            // mCurrentDay.
            mLoopPagerAdapter.mChartDataAfterList.add(getSleepDayUIBean(context, mCalendar))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            mNextEnable.postValue(true)
        }
        // notifyDataSetChanged has to run on the main thread, while this suspend function may be
        // called from another dispatcher.
        withContext(Dispatchers.Main) {
            mLoopPagerAdapter.notifyDataSetChanged()
        }
        // The next page selection only records its position
        mUpdateLastPosition = true
        // The flag is set before mCurrentPager is posted, so the selection the post leads to finds
        // it already true.
        val currentItem: Int = mLoopPagerAdapter.mZeroPosition
        mCurrentPager.postValue(currentItem)
    }
}
