/*
 * Keeps the watch dashboard's step, sleep and heart-rate summaries in LiveData. Each summary is
 * filled from stored readings for today or, if today has none, from the nearest of the six days
 * before. init must run first: it sets the mac, loads the watch config, builds the date and time
 * formatters, registers listeners with WatchBleUtil and launches the first load of all three
 * summaries. Sync results come back through the sync listener, which reports the refresh outcome
 * to analytics and reloads the summary that finished, while live step counts come through the step
 * listener. onCleared removes the listeners again.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.device.WatchDeviceStepListener
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.OnReadCharListener
import com.syretro.nebula.devices.modulewatch.model.OnSyncDataListener
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class FormViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Config for the current mac, set in init; setRefreshRes posts its lastUpdate after a
     * successful sync.
     */
    private var mWatchConfig: WatchConfigEntity? = null
    @JvmField val mStepNum = MutableLiveData(0)
    @JvmField val mStepTarget = MutableLiveData(0)
    /**
     * Holds either mTodayStr or the formatted month and day of the earlier day whose data is
     * shown.
     */
    @JvmField val mStepDate = MutableLiveData<String>()
    @JvmField val mStepHasData = MutableLiveData(false)

    @JvmField val mSleepTotalTime = MutableLiveData(0)
    @JvmField val mBeginTime = MutableLiveData<String>()
    @JvmField val mEndTime = MutableLiveData<String>()
    @JvmField val mSleepDate = MutableLiveData<String>()
    @JvmField val mSleepHasData = MutableLiveData(false)

    /**
     * LiveData copy of mSupport24HourRate for the UI; the plain field is what gates updateRate.
     */
    @JvmField val mIsSupport24HourRate = MutableLiveData<Boolean>()
    @JvmField val mRateLast = MutableLiveData<Int>()
    @JvmField val mRateLastTime = MutableLiveData<String>()
    @JvmField val mRateDate = MutableLiveData<String>()
    @JvmField val mRateHasData = MutableLiveData(false)
    /**
     * Holds one LineDataSet for each unbroken run of heart-rate readings, so gaps show as breaks
     * in the chart.
     */
    val mLineData = MutableLiveData<LineData>()

    /**
     * Posted false when the refresh was skipped (type -1) and true when a real sync type
     * succeeded.
     */
    val mIsFinishSuccess = MutableLiveData<Boolean>()//获取成功标识

    /**
     * Each calendar is left on the day whose data is shown. Each is assigned only when its update
     * method runs, and mCalendarRate only when 24-hour rate is supported; reading one before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mCalendarStep: Calendar
    lateinit var mCalendarSleep: Calendar
    lateinit var mCalendarRate: Calendar

    private lateinit var mDayFormat: SimpleDateFormat
    private lateinit var mHourMinFormat: SimpleDateFormat

    private var mSupport24HourRate: Boolean = false

    /**
     * Label used in place of a date when today's data exists.
     */
    var mTodayStr: String = ""
    /**
     * Time in milliseconds; init falls back to the current time when the config has never recorded
     * an update.
     */
    val mLastUpdate = MutableLiveData<Long>()

    /**
     * Last known step count, kept so initStepTask can post it again after the target.
     */
    private var mStepNumBuff = 0

    /**
     * Order matters here: mac must be set before the config lookup and before the update methods
     * query by it, and both formatters must exist before the launched coroutine formats any dates.
     */
    fun init(context: Context, mac: String) {
        this.mac = mac
        mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
        // A lastUpdate of 0 is treated as never synced, so the current time is shown instead.
        if (mWatchConfig!!.lastUpdate == 0L) {
            mLastUpdate.postValue(System.currentTimeMillis())
        } else {
            mLastUpdate.postValue(mWatchConfig?.lastUpdate)
        }
        // Picks 24-hour or 12-hour output; a reading at 21:05 shows as "21:05", or as 09:05 with
        // the AM/PM marker in parentheses.
        mHourMinFormat = if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("hh:mm(aa)", Locale.getDefault())
        }

        mDayFormat = SimpleDateFormat(context.getString(R.string.module_device_watch_format_month_day), Locale.getDefault())
        mTodayStr = context.getString(R.string.module_device_watch_today)

        // The contains check keeps a repeated init from registering the same listener twice.
        val id = mOnReadCharListener
        if (!WatchBleUtil.mOnReadCharListenerList.contains(id)) {
            WatchBleUtil.mOnReadCharListenerList.add(id)
        }

        mSupport24HourRate = WatchBleUtil.isSupport24HourRate(context)
        mIsSupport24HourRate.postValue(mSupport24HourRate)

        // The three loads run one after another in a single coroutine, so step data is posted
        // before sleep and rate.
        viewModelScope.launch {
            updateStep()
            updateSleep()
            updateRate()
        }
        WatchBleUtil.addOnSyncDataListener(mOnSyncDataListener)
        WatchBleUtil.addStepChangeListener(mStepChangeListener)
        // Starts WatchBleUtil's step tracking, which presumably feeds mStepChangeListener
        // registered just above.
        WatchBleUtil.startOnStepChangeListener(context)
    }

    /**
     * Queries today's step record first. If there is none, it steps the calendar back one day at a
     * time and uses the first day that has a record, labelling it with that day's month and day.
     * For example, with no data for today or yesterday but data two days back, the label shows
     * that day and mCalendarStep stays two days back.
     */
    private fun updateStep() {
        val application = getApplication<Application>()
        mCalendarStep = Calendar.getInstance()
        val stepInfo =
            WatchBleUtil.queryStepInfo(application, mac, mCalendarStep.time)
        LogUtil.i("mStepInfo:" + stepInfo)
        if (stepInfo == null) {
            // Six tries, so the oldest day checked is six days before today, seven days in all.
            for (i in 0 until 6) {
                mCalendarStep.add(GregorianCalendar.DATE, -1)
                val stepInfo =
                    WatchBleUtil.queryStepInfo(application, mac, mCalendarStep.time)
                if (stepInfo != null) {
                    mStepHasData.postValue(true)
                    mStepDate.postValue(mDayFormat.format(mCalendarStep.time))
                    mStepNumBuff = stepInfo.step
                    mStepNum.postValue(mStepNumBuff)
                    return
                }
            }
            mStepHasData.postValue(false)
            // After six one-day steps back, adding six returns the calendar to today.
            mCalendarStep.add(GregorianCalendar.DATE, 6)
        } else {
            mStepHasData.postValue(true)
            mStepDate.postValue(mTodayStr)
            mStepNumBuff = stepInfo.step
            mStepNum.postValue(mStepNumBuff)
        }
    }

    /**
     * Uses the same seven-day search as updateStep. The total is recomputed as deep plus light
     * plus awake time and written back into the record before posting.
     */
    private fun updateSleep() {
        val application = getApplication<Application>()
        mCalendarSleep = Calendar.getInstance()
        val sleepTimeInfo = WatchBleUtil.querySleepDate(application, mac, mCalendarSleep.time)
        if (sleepTimeInfo == null) {
            for (i in 0 until 6) {
                mCalendarSleep.add(GregorianCalendar.DATE, -1)
                val sleepInfo = WatchBleUtil.querySleepDate(application, mac, mCalendarSleep.time)
                if (sleepInfo != null) {
                    mSleepHasData.postValue(true)
                    sleepInfo.sleepTotalTime = (sleepInfo.deepTime + sleepInfo.lightTime + sleepInfo.awakeTime)

                    mSleepTotalTime.postValue(sleepInfo.sleepTotalTime)
                    // beginTime is read as minutes since midnight, so 1390 gives hour 23 and
                    // minute 10, formatted as 23:10. The year, month and day given to
                    // GregorianCalendar are zeros because only the hour and minute are formatted.
                    mBeginTime.postValue(
                        mHourMinFormat.format(
                            GregorianCalendar(
                                0, 0, 0,
                                sleepInfo.beginTime / 60, sleepInfo.beginTime % 60
                            ).time
                        )
                    )
                    mEndTime.postValue(
                        mHourMinFormat.format(
                            GregorianCalendar(
                                0, 0, 0,
                                sleepInfo.endTime / 60, sleepInfo.endTime % 60
                            ).time
                        )
                    )
                    mSleepDate.postValue(mDayFormat.format(mCalendarSleep.time))
                    return
                }
            }
            mSleepHasData.postValue(false)
            mCalendarSleep.add(GregorianCalendar.DATE, 6)
        } else {
            mSleepHasData.postValue(true)
            sleepTimeInfo.sleepTotalTime = (sleepTimeInfo.deepTime + sleepTimeInfo.lightTime + sleepTimeInfo.awakeTime)

            mSleepTotalTime.postValue(sleepTimeInfo.sleepTotalTime)
            mBeginTime.postValue(
                mHourMinFormat.format(
                    GregorianCalendar(
                        0, 0, 0,
                        sleepTimeInfo.beginTime / 60, sleepTimeInfo.beginTime % 60
                    ).time
                )
            )
            mEndTime.postValue(
                mHourMinFormat.format(
                    GregorianCalendar(
                        0, 0, 0,
                        sleepTimeInfo.endTime / 60, sleepTimeInfo.endTime % 60
                    ).time
                )
            )
            mSleepDate.postValue(mTodayStr)
        }
    }

    /**
     * Posts nothing when the watch lacks 24-hour rate support. Otherwise it searches seven days
     * like updateStep, splits the day's readings into segments wherever two readings are more than
     * 10 minutes apart, and builds one filled bezier LineDataSet per segment on the right axis.
     * The last reading also supplies the latest rate and its time.
     */
    private fun updateRate() {
        val context: Context = getApplication<Application>()
        if (mSupport24HourRate) {
            mCalendarRate = Calendar.getInstance()
            val lightBlue = context.getColor(R.color.module_watch_rate_F46)
            var rateList: MutableList<Entry> = arrayListOf()

            val measureBeanList =
                WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendarRate.time)
            var lineDataSetList: MutableList<LineDataSet> = arrayListOf()

            if (measureBeanList == null) {
                for (i in 0 until 6) {
                    mCalendarRate.add(GregorianCalendar.DATE, -1)
                    val measureBeanList24 =
                        WatchBleUtil.query24HourRateDayInfo(context, mac, mCalendarRate.time)
                    if (measureBeanList24 != null) {
                        mRateHasData.postValue(true)
                        // Starting minuteBuff at the first reading's time means the first reading
                        // never opens a new segment. Indexing [0] requires the returned list to be
                        // non-empty.
                        var minuteBuff = measureBeanList24[0].time
                        for (measureBean in measureBeanList24) {
                            // With readings at minutes 600, 605 and 620, the gap of 15 closes the
                            // segment [600, 605], and 620 starts a new one.
                            if (measureBean.time - minuteBuff > 10) {
                                // A segment with one point gets a copy 5 minutes later so it has a
                                // line to draw; (620, 72) gains (625, 72).
                                if (rateList.size == 1) {
                                    val entryFirst = rateList[0]
                                    rateList.add(Entry(entryFirst.x + 5, entryFirst.y))
                                }

                                val lineDataSet = LineDataSet(rateList)
                                lineDataSet.color = lightBlue
                                lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
                                lineDataSet.highLightColor = Color.TRANSPARENT
                                lineDataSet.setDrawValues(false)
                                lineDataSet.setDrawCircles(false)
                                lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                                lineDataSet.setDrawFilled(true)
                                lineDataSet.fillDrawable =
                                    ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
                                lineDataSetList.add(lineDataSet)
                                rateList = arrayListOf()
                            }
                            minuteBuff = measureBean.time
                            val entry = Entry(minuteBuff.toFloat(), measureBean.rate.toFloat())
                            rateList.add(entry)
                        }

                        // The loop only closes a segment when a gap follows it, so the final
                        // segment is closed here.
                        if (rateList.size == 1) {
                            val entryFirst = rateList[0]
                            rateList.add(Entry(entryFirst.x + 5, entryFirst.y))
                        }

                        val lineDataSet = LineDataSet(rateList)
                        lineDataSet.color = lightBlue
                        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
                        lineDataSet.highLightColor = Color.TRANSPARENT
                        lineDataSet.setDrawValues(false)
                        lineDataSet.setDrawCircles(false)
                        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        lineDataSet.setDrawFilled(true)
                        lineDataSet.fillDrawable =
                            ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
                        lineDataSetList.add(lineDataSet)

                        // The list's last element is taken as the most recent reading.
                        val last = measureBeanList24.last()
                        mRateLast.postValue(last.rate)
                        mRateLastTime.postValue(
                            mHourMinFormat.format(
                                GregorianCalendar(
                                    0, 0, 0,
                                    last.time / 60, last.time % 60
                                ).time
                            )
                        )
                        mLineData.postValue(LineData(lineDataSetList))
                        mRateDate.postValue(mDayFormat.format(mCalendarRate.time))
                        return
                    }
                }
                mRateHasData.postValue(false)
                mCalendarRate.add(GregorianCalendar.DATE, 6)
            } else {
                // Today's path builds the same segments as the fallback path above, but also turns
                // highlighting off on each data set.
                var minuteBuff = measureBeanList[0].time
                mRateHasData.postValue(true)
                for (measureBean in measureBeanList) {
                    if (measureBean.time - minuteBuff > 10) {
                        if (rateList.size == 1) {
                            val entryFirst = rateList[0]
                            rateList.add(Entry(entryFirst.x + 5, entryFirst.y))
                        }

                        val lineDataSet = LineDataSet(rateList)

                        lineDataSet.color = lightBlue
                        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
                        // Only this path disables highlighting; the fallback path just sets a
                        // transparent highlight color.
                        lineDataSet.isHighlightEnabled = false
                        lineDataSet.highLightColor = Color.TRANSPARENT
                        lineDataSet.setDrawValues(false)
                        lineDataSet.setDrawCircles(false)
                        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                        lineDataSet.setDrawFilled(true)
                        lineDataSet.fillDrawable =
                            ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
                        lineDataSetList.add(lineDataSet)
                        rateList = arrayListOf()
                    }
                    minuteBuff = measureBean.time
                    val entry = Entry(minuteBuff.toFloat(), measureBean.rate.toFloat())
                    rateList.add(entry)
                }

                if (rateList.size == 1) {
                    val entryFirst = rateList[0]
                    rateList.add(Entry(entryFirst.x + 5, entryFirst.y))
                }

                val lineDataSet = LineDataSet(rateList)
                lineDataSet.color = lightBlue
                lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
                lineDataSet.isHighlightEnabled = false
                lineDataSet.highLightColor = Color.TRANSPARENT
                lineDataSet.setDrawValues(false)
                lineDataSet.setDrawCircles(false)
                lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                lineDataSet.setDrawFilled(true)
                lineDataSet.fillDrawable =
                    ContextCompat.getDrawable(context, R.drawable.watch_bg_gradient)
                lineDataSetList.add(lineDataSet)

                val last = measureBeanList.last()
                mRateLast.postValue(last.rate)
                mRateLastTime.postValue(
                    mHourMinFormat.format(
                        GregorianCalendar(
                            0, 0, 0,
                            last.time / 60, last.time % 60
                        ).time
                    )
                )
                mLineData.postValue(LineData(lineDataSetList))
                mRateDate.postValue(mTodayStr)
            }
        }
    }

    /**
     * A null mac is ignored. The target is posted first, and the buffered step count is posted
     * again half a second later.
     */
    fun initStepTask(mac: String?) {
        if (null != mac) {
            viewModelScope.launch {
                val watchConfigEntity = GlobalBean.getWatchConfigEntity(mac)
                LogUtil.i("stepTask:" + watchConfigEntity.stepTask)
                mStepTarget.postValue(watchConfigEntity.stepTask)
                delay(500)
                mStepNum.postValue(mStepNumBuff)
            }
        }
    }

    /**
     * Live counts from the watch update both the buffer and the LiveData, so initStepTask reposts
     * the newest count.
     */
    private val mStepChangeListener = object : WatchDeviceStepListener {
        override fun stepChange(step: Int, calories: Int, distance: Int) {
            mStepNumBuff = step
            mStepNum.postValue(step)
        }
    }

    /**
     * Calories and distance from the step listener are not used; sync completions are forwarded
     * with their type.
     */
    private val mOnSyncDataListener = object : OnSyncDataListener {
        override fun syncDataFinish(type: Int, result: Boolean) {
            setRefreshRes(result, type)
        }
    }

    /**
     * Type -1 is the value refreshData passes when it skips syncing because the mac differs from
     * the last one. Analytics get re_result 0 for any other type; for -1 they get 3 if the stored
     * ble_connected flag is true and 2 otherwise. The reload by type then runs whether or not the
     * sync succeeded, on the calling thread.
     */
    private fun setRefreshRes(result: Boolean, type: Int) {
        if (result) {
            mIsFinishSuccess.postValue(type != -1)
            if (type != -1) {
                mLastUpdate.postValue(mWatchConfig?.lastUpdate)
            }
            val data = Bundle()
            data.putString("mod_id", GlobalBean.modId)
            val code: Int = when (type) {
                -1 -> {
                    // Comparing with true makes missing shared preferences count as not connected.
                    if (WatchBleUtil.mSharedPreferences?.getBoolean("ble_connected", false) == true)
                        3
                    else
                        2
                }
                else -> 0
            }
            data.putInt("re_result", code)
            AthenaUtil.sendAthenaData(data, "wl_refresh_result")
        }
        // Type 1 is matched as a literal for steps, while sleep and rate use the listener's named
        // constants.
        if (type == 1) {
            updateStep()
        } else if (type == OnSyncDataListener.RES_SLEEP_SUCCESS) {
            updateSleep()
        } else if (type == OnSyncDataListener.RES_RATE_SUCCESS) {
            updateRate()
        }
    }

    /**
     * needWait adds a 3-second delay before anything happens and is passed inverted as the third
     * argument to syncAllData. If the watch shown is not the last connected mac, the refresh is
     * reported as -1 and no sync starts.
     */
    fun refreshData(context: Context, needWait: Boolean) {
        LogUtil.i("refreshData")
        viewModelScope.launch {
            if (needWait) delay(3000)
            if (mac != GlobalBean.getLastMac(context)) {
                setRefreshRes(true, -1)
                return@launch
            }
            WatchBleUtil.syncAllData(context, mac, !needWait)
        }
    }

    /**
     * Empty until init sets it; refreshData and every query use it.
     */
    var mac = ""

    /**
     * This object has no members of its own; in this class it is only added to and removed from
     * mOnReadCharListenerList.
     */
    private val mOnReadCharListener = object : OnReadCharListener {

    }

    /**
     * Undoes init's registrations. The step listener is removed directly from
     * mStepChangeListenerList because no remove method for it is called here.
     */
    override fun onCleared() {
        val id = mOnReadCharListener
        if (WatchBleUtil.mOnReadCharListenerList.contains(id)) {
            WatchBleUtil.mOnReadCharListenerList.remove(id)
        }

        WatchBleUtil.removeOnSyncDataListener(mOnSyncDataListener)
        WatchBleUtil.mStepChangeListenerList.remove(mStepChangeListener)
    }
}
