/*
 * Backs the watch do-not-disturb screen by editing the WatchConfigEntity in mWatchConfig and
 * showing its state through LiveData fields. timeDialog is the main path. A picked start or end
 * time is written into the config and the two disable timestamps are recomputed. GlobalBean then
 * gets the updated entity, the next-day and immediate values are posted, and
 * WatchConnectNotificationService is told to reload. updateZenDisableTime and
 * updateCloseTimingDisableTime read the window and flags, so they must run after any change to
 * those fields.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.os.Bundle
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.receiver.OnTimeTick
import com.syretro.nebula.devices.modulewatch.receiver.TimeReceiver
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService
import com.syretro.nebula.devices.modulewatch.view.activity.WatchZenActivity
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.showAdjust
import com.transsion.widgetslib.dialog.OSDateTimePickerDialog
import com.transsion.widgetslib.dialog.OSDateTimePickerOnChangeListener
import java.util.Date
import java.util.Locale

class ZenViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be assigned by the screen before any method here is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mWatchConfig: WatchConfigEntity

    @JvmField val mirrorZen = MutableLiveData(false)
    @JvmField val zenImmediately = MutableLiveData(false)
    @JvmField val zenTiming = MutableLiveData(false)
    @JvmField val startTime = MutableLiveData<String?>()
    @JvmField val endTime = MutableLiveData<String?>()
    @JvmField val showNextDay = MutableLiveData(false)

    val mOnTimeTick = TimeTickListener(this, 0)

    /**
     * Sends a reload_config request with the watch's MAC to the service; the OK handler calls it
     * last, after GlobalBean has received the updated entity.
     */
    fun notifyServiceChangeData() {
        val context = getApplication<Application>()
        val stepService = Intent(context, WatchConnectNotificationService::class.java)
        stepService.putExtra("behavior", "reload_config")
        stepService.putExtra("mac", mWatchConfig.macAddress)
        context.startService(stepService)
    }

    /**
     * Removes mOnTimeTick from TimeReceiver when the view model is cleared, so the receiver no
     * longer holds this listener.
     */
    public override fun onCleared() {
        TimeReceiver.removeOnTimeTick(mOnTimeTick)
    }

    fun timeDialog(activity: Activity, timeFlag: String) {
        if (activity.isFinishing) {
            return
        }
        // The activity must be a WatchZenActivity, or the cast throws; a null display is let
        // through and only an invalid one aborts.
        val display = (activity as WatchZenActivity).getDisplay()
        if (display != null) {
            if (!display.isValid()) {
                return
            }
        }
        // Seeded from the stored start or end time so the picker opens on it; an unknown flag
        // leaves both at 0.
        var hour = 0
        var minute = 0
        when (timeFlag) {
            FLAG_START -> {
                hour = mWatchConfig.zenFromTimeHour
                minute = mWatchConfig.zenFromTimeMinute
            }

            FLAG_END -> {
                hour = mWatchConfig.zenToTimeHour
                minute = mWatchConfig.zenToTimeMinute
            }
        }
        val builder = OSDateTimePickerDialog(activity, hour, minute)
        builder.mBuilder.setPositiveButton(
            activity.getString(R.string.module_mine_ok)
        ) { dialog: DialogInterface?, which: Int ->
            var format: SimpleDateFormat? = null
            val application = getApplication<Application>()
            when (timeFlag) {
                FLAG_START -> {
                    if (DateFormat.is24HourFormat(application)) {
                        format = SimpleDateFormat("HH:mm", Locale.getDefault())
                    } else {
                        format = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    }
                    // Today's date carrying the chosen hour and minute, used only to build the
                    // label, so 13:05 shows as 13:05 with a 24-hour system setting and as 01:05
                    // with a locale marker otherwise.
                    val date = Date()
                    date.hours = hour
                    date.minutes = minute
                    startTime.postValue(format.format(date))
                    mWatchConfig.zenFromTimeHour = hour
                    mWatchConfig.zenFromTimeMinute = minute
                    // Runs after zenFromTime is updated because the inside-window check reads it.
                    updateZenDisableTime()
                    // Analytics payload: mod_id plus the time built from hour and minute, each
                    // passed through two_number_format and joined with a colon.
                    val bundle = Bundle()
                    bundle.putString("mod_id", GlobalBean.modId)
                    bundle.putString(
                        "start_time", String.format(
                            activity.getString(R.string.two_number_format),
                            hour
                        ) + ":" + String.format(
                            activity.getString(R.string.two_number_format),
                            minute
                        )
                    )
                    AthenaUtil.sendAthenaData(bundle, "wl_disturb_start")
                }

                FLAG_END -> {
                    if (DateFormat.is24HourFormat(application)) {
                        format = SimpleDateFormat("HH:mm", Locale.getDefault())
                    } else {
                        format = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    }
                    val date = Date()
                    date.hours = hour
                    date.minutes = minute
                    endTime.postValue(format.format(date))
                    // Both end fields are written before either disable-time update, because each
                    // update turns zenToTime into its timestamp.
                    mWatchConfig.zenToTimeHour = hour
                    mWatchConfig.zenToTimeMinute = minute
                    updateZenDisableTime()
                    val bundle = Bundle()
                    bundle.putString("mod_id", GlobalBean.modId)
                    bundle.putString(
                        "end_time", String.format(
                            activity.getString(R.string.two_number_format),
                            hour
                        ) + ":" + String.format(
                            activity.getString(R.string.two_number_format),
                            minute
                        )
                    )
                    AthenaUtil.sendAthenaData(bundle, "wl_disturb_end")
                }
            }
            // Runs for either flag after the branch, once the new window is stored.
            updateCloseTimingDisableTime()
            GlobalBean.refreshWatchConfigEntity(mWatchConfig)

            // True when the window crosses midnight: 22:00 to 07:00 gives 22 > 7, and 23:30 to
            // 23:10 ties on the hour with 30 > 10. Identical start and end give false.
            showNextDay.postValue(
                mWatchConfig.zenFromTimeHour > mWatchConfig.zenToTimeHour
                        || mWatchConfig.zenFromTimeHour == mWatchConfig.zenToTimeHour
                        && mWatchConfig.zenFromTimeMinute > mWatchConfig.zenToTimeMinute
            )
            // Posts GlobalBean.inZenTime for the updated config, not the stored zenImmediately
            // flag.
            zenImmediately.postValue(GlobalBean.inZenTime(mWatchConfig))
            notifyServiceChangeData()
        }
        builder.mBuilder.setNegativeButton(
            activity.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            dialog.dismiss()
        }
        // Copies the picker's latest values into hour and minute, which the OK handler reads; with
        // no change the seeded time is kept.
        builder.mOnChangeListener =
            OSDateTimePickerOnChangeListener { picker, hourOfDay, minuteOfHour, hourOfMinute, minuteOfMinute ->
                hour = hourOfMinute
                minute = minuteOfMinute
            }
        // The picker always uses HH:mm, while the posted labels follow the system 12/24-hour
        // setting.
        builder.setFormat("HH:mm")
        builder.create().showAdjust()
    }

    /**
     * Zero unless timing is on, immediate mode is off and GlobalBean.inZenTime holds. In that case
     * it is the next occurrence of the end time, when the current timed window closes.
     */
    fun updateCloseTimingDisableTime() {
        if (mWatchConfig.zenImmediately || !mWatchConfig.zenTiming || !GlobalBean.inZenTime(
                mWatchConfig
            )
        ) {
            mWatchConfig.closeTimingDisableTime = 0
        } else {
            mWatchConfig.closeTimingDisableTime =
                timeToStamp(mWatchConfig.zenToTimeHour, mWatchConfig.zenToTimeMinute)
        }

    }

    /**
     * The opposite case: zero unless immediate mode and timing are both on and
     * GlobalBean.inZenTime is false. In that case it is the next end-time stamp.
     */
    fun updateZenDisableTime() {
        if (!mWatchConfig.zenImmediately || !mWatchConfig.zenTiming || GlobalBean.inZenTime(
                mWatchConfig
            )
        ) {
            mWatchConfig.zenDisableTime = 0
        } else {
            mWatchConfig.zenDisableTime =
                timeToStamp(mWatchConfig.zenToTimeHour, mWatchConfig.zenToTimeMinute)
        }
    }

    /**
     * zenMode is on when any of mirrorZen, zenImmediately or zenTiming is set.
     */
    fun updateZenMode() {
        mWatchConfig.zenMode =
            mWatchConfig.mirrorZen || mWatchConfig.zenImmediately || mWatchConfig.zenTiming
    }

    @JvmField val showUse = MutableLiveData(false)
    @JvmField val showTime = MutableLiveData(false)

    companion object {
        const val FLAG_START: String = "flag_start"
        const val FLAG_END: String = "flag_end"

        // Next occurrence of the given time of day; tomorrow if it has already passed today.
        @JvmStatic
        fun timeToStamp(hour: Int, minute: Int): Long {
            val currentTime = System.currentTimeMillis()
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            // Only hour and minute are replaced; the date, seconds and milliseconds come from now.
            // At 22:30 with 07:00, today's 07:00 has passed, so 86,400,000 ms is added to reach
            // tomorrow's 07:00.
            if (currentTime > calendar.getTimeInMillis()) {
                return calendar.getTimeInMillis() + 24 * 60 * 60 * 1000
            }
            return calendar.getTimeInMillis()
        }
    }
}
