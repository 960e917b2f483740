/*
 * Data-binding implementation for one alarm row: it shows an alarm's time, an AM/PM label, the
 * repeat days and an on/off switch, and it dims the row when the alarm is off. The AlarmBean and
 * AlarmViewModel arrive through setVariable, and each sets its own dirty bit; executeBindings then
 * recomputes only the views those bits touch. Tapping the row hands the alarm to the view model
 * for editing, and toggling the switch updates the bean, the stored watch config, the watch over
 * BLE and the alarm-list LiveData.
 */
package com.syretro.nebula.devices.modulewatch.databinding

import android.app.Application
import android.text.format.DateFormat
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener as WatchOnCheckedChangeListener
import com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener as WatchOnClickListener
import com.syretro.nebula.devices.modulewatch.generated.callback.`OnCheckedChangeListener$Listener`
import com.syretro.nebula.devices.modulewatch.generated.callback.`OnClickListener$Listener`
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel
import com.syretro.nebula.librarybase.db.AlarmBean

import java.text.DateFormatSymbols
import java.util.Calendar

class WatchRecycleItemAlarmBindingImpl private constructor(view: View, bindings: Array<Any?>) :
    WatchItemSleepDayBinding(null, view, bindings[1] as TextView), `OnCheckedChangeListener$Listener`, `OnClickListener$Listener` {

    /**
     * With no id map, every view comes from a tag; slot 1 is passed to the superclass as tvNoData,
     * and that view shows the formatted time.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, null))

    val mboundView0: ConstraintLayout
    val mboundView2: TextView
    val mboundView3: TextView
    val mboundView4: SwitchCompat

    val mCallback37: WatchOnClickListener
    val mCallback38: WatchOnCheckedChangeListener

    // 0x1 = alarm item changed, 0x2 = view model changed, 0x4 = full rebind
    var mDirtyFlags: Long = -1

    init {
        this.mboundView0 = bindings.get(0) as ConstraintLayout
        this.mboundView0.setTag(null)
        this.mboundView2 = bindings.get(2) as TextView
        this.mboundView2.setTag(null)
        this.mboundView3 = bindings.get(3) as TextView
        this.mboundView3.setTag(null)
        this.mboundView4 = bindings.get(4) as SwitchCompat
        this.mboundView4.setTag(null)
        this.tvNoData.setTag(null)
        setRootTag(view)

        // The handlers below never check the ids 1 and 2, because each listener type has only one
        // handler.
        mCallback37 = WatchOnClickListener(this, 1)
        mCallback38 = WatchOnCheckedChangeListener( this, 2)
        // Sets the full-rebind bit, so the first pass attaches the listeners and fills every view.
        invalidateAll()
    }

     override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4
        }
        requestRebind()
    }

     override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }


    public override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Each variable sets only its own bit, so executeBindings can skip the views that depend
        // on the other one; unknown ids return false.
        if (3 == variableId) {
            this.mMSleepDayUIBean = value as AlarmBean?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(3)
            requestRebind()
        }
        else {
            if (44 != variableId) {
                return false
            }
            this.ldvSleep = value as AlarmViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(44)
            requestRebind()
        }
        return true
    }

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    protected override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val MSleepDayUIBean = this.mMSleepDayUIBean as AlarmBean?
        val LdvSleep = this.ldvSleep as AlarmViewModel?

        var boundMSleepDayUIBeanMinute = 0
        var boundMSleepDayUIBeanHour = 0
        var mSleepDayUIBeanIsOpenJavaLangObjectNull = false
        var boolBeanGone1 = false
        var AmText: String? = null
        var uiTime: String? = null
        var alphaMboundView0Float0 = 0f
        var mSleepDayUIBeanWeekPeroid: Byte = 0

        if ((dirtyFlags and 0x7L) != 0L) {
            // Bits 0x5 (item or full rebind) cover everything read from the bean alone: repeat
            // days, on/off state, alpha and the AM/PM label.
            if ((dirtyFlags and 0x5L) != 0L) {
                // A null bean leaves the defaults: switch off, row at 0.3 alpha, week period 0 and
                // hour 0.
                if (MSleepDayUIBean != null) {
                    // read mSleepDayUIBean.weekPeroid
                    mSleepDayUIBeanWeekPeroid = MSleepDayUIBean.weekPeroid
                    // read mSleepDayUIBean.isOpen
                    mSleepDayUIBeanIsOpenJavaLangObjectNull = MSleepDayUIBean.isOpen
                }
                if ((dirtyFlags and 0x5L) != 0L) {
                    if (mSleepDayUIBeanIsOpenJavaLangObjectNull) {
                        // The branch bits 0x8 through 0x100 change only this local copy.
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                }
                    alphaMboundView0Float0 = if (mSleepDayUIBeanIsOpenJavaLangObjectNull) 1.0f else 0.3f
            }

            // Hour and minute are read outside the 0x5 check, so a change to the view model alone
            // still formats the time from the current bean.
            if (MSleepDayUIBean != null) {
                // read mSleepDayUIBean.minute
                boundMSleepDayUIBeanMinute = MSleepDayUIBean.minute
                // read mSleepDayUIBean.hour
                boundMSleepDayUIBeanHour = MSleepDayUIBean.hour
            }

            if ((dirtyFlags and 0x5L) != 0L) {
                // read mSleepDayUIBean.hour > 11
                val MSleepDayUIBeanHour11 = boundMSleepDayUIBeanHour > 11
                if ((dirtyFlags and 0x5L) != 0L) {
                    if (MSleepDayUIBeanHour11) {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                // Uses the hour before any 12-hour conversion: 12 and 13 give PM, while 0 and 11
                // give AM.
                AmText = if (MSleepDayUIBeanHour11) mboundView2.resources.getString(R.string.pm) else mboundView2.resources.getString(R.string.am)
            }

            if (LdvSleep != null) {
                val applicationContext = LdvSleep.getApplication<Application>().applicationContext
                // a 12-hour clock shows hours 1..12
                if (!DateFormat.is24HourFormat(applicationContext)) {
                    // Example: 15 becomes 3, and both 0 and 12 become 0 and then 12.
                    boundMSleepDayUIBeanHour %= 12
                    if (boundMSleepDayUIBeanHour == 0) {
                        boundMSleepDayUIBeanHour = 12
                    }
                }
                // Built only when the view model is set; without it, uiTime stays null and the
                // time text is cleared at the end.
                uiTime = applicationContext.getString(R.string.module_device_watch_time_format,
                        String.format(applicationContext.getString(R.string.two_number_format, boundMSleepDayUIBeanHour)),
                        String.format(applicationContext.getString(R.string.two_number_format, boundMSleepDayUIBeanMinute)))
            }

            // Bits 0x6 (view model or full rebind) recheck the system 24-hour setting, which
            // decides whether the label is shown.
            if ((dirtyFlags and 0x6L) != 0L) {
                var ldvSleep24Hours = false
                if (LdvSleep != null) {
                    // read ldvSleep.24Hours
                    ldvSleep24Hours = DateFormat.is24HourFormat(LdvSleep.getApplication<Application>().applicationContext)
                }
                if ((dirtyFlags and 0x6L) != 0L) {
                    if (ldvSleep24Hours) {
                        dirtyFlags = dirtyFlags or 0x40L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x20L
                    }
                }
                // the AM/PM label is only needed on a 12-hour clock
                boolBeanGone1 = ldvSleep24Hours
            }
        }

        // Listeners are attached on a full rebind, not on each item change.
        if ((dirtyFlags and 0x4L) != 0L) {
            this.mboundView0.setOnClickListener(this.mCallback37)
            this.mboundView4.setOnCheckedChangeListener(this.mCallback38)
        }

        if ((dirtyFlags and 0x5L) != 0L) {
            // setAlpha needs API level 11 or later.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(alphaMboundView0Float0)
            }
            TextViewBindingAdapter.setText(this.mboundView2, AmText)
            val binding =this
            val item = mSleepDayUIBeanWeekPeroid
            // 0x7f has all seven day bits set and is shown with the every-day label.
            if (item.toInt() == 0x7f) {
                binding.mboundView3.text = this.mboundView3.context.getString(R.string.module_device_watch_week_label_everyday)
            } else {

                val list = ArrayList<String>()
                // shortWeekdays is indexed by Calendar day constants that start at 1 for Sunday,
                // with index 0 empty, so bit i maps to entry i + 1.
                list.addAll(DateFormatSymbols().shortWeekdays)
                val stringBuffer: StringBuilder = StringBuilder()

                for (i in 0..6) {

                    val day = 1.shl(i)
                    // Example: 0x03 sets bits 0 and 1, giving the locale's short names for Sunday
                    // and Monday, each followed by a space; a value of 0 gives empty text.
                    if (item.toInt() and day == day) {
                        stringBuffer.append(list.get(i + 1)).append(" ")
                    }
                }

                stringBuffer.let {
                    binding.mboundView3.text = it.toString()
                }

            }
            // If setting the switch fires its listener, the callback finds isOpen already equal to
            // isChecked and does nothing, so binding never triggers a BLE write.
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, mSleepDayUIBeanIsOpenJavaLangObjectNull)
        }


        if ((dirtyFlags and 0x6L) != 0L) {
            // On a 24-hour clock the AM/PM label is removed from the layout; with no view model it
            // stays visible.
            this.mboundView2.setVisibility(if (boolBeanGone1) View.GONE else View.VISIBLE)
        }

        if ((dirtyFlags and 0x7L) != 0L) {
            TextViewBindingAdapter.setText(this.tvNoData, uiTime)
        }
    }

    /**
     * Acts only when the view model is set, and the bean is then required, since the !! below
     * throws on null.
     */
    override fun _internalCallbackOnCheckedChanged(sourceId: Int, view: CompoundButton, isChecked: Boolean) {
        // localize variables for thread safety
        // mSleepDayUIBean
        val MSleepDayUIBean = this.mMSleepDayUIBean as AlarmBean?
        // localize variables for thread safety
        // ldvSleep
        val ldvSleep = this.ldvSleep as AlarmViewModel?

        if (ldvSleep != null) {

            // This comparison stops a programmatic setChecked with the same value from sending the
            // alarm again.
            if (MSleepDayUIBean!!.isOpen != isChecked) {
                MSleepDayUIBean.isOpen = isChecked

                // The config list must hold an entry equal to this bean for indexOf to find it.
                ldvSleep.mWatchConfig?.alarmList?.let { mAlarm-> mAlarm[mAlarm.indexOf(MSleepDayUIBean)].isOpen = isChecked }

                // The bean and the stored config are updated first; only then is the alarm written
                // to the watch over BLE and the list posted for the UI.
                ldvSleep.mWatchConfig?.let { GlobalBean.refreshWatchConfigEntity(it) }
                WatchBleUtil.setAlarm(MSleepDayUIBean.whichClock,MSleepDayUIBean.weekPeroid,MSleepDayUIBean.hour,MSleepDayUIBean.minute,MSleepDayUIBean.isOpen)
                ldvSleep.alarmListUI.postValue(ldvSleep.mWatchConfig?.alarmList)
            }

        }
            }
    /**
     * Clicking the row loads this alarm into the view model's editing state; sourceId is not
     * inspected.
     */
    override fun _internalCallbackOnClick(view:View, sourceId: Int) {
        // localize variables for thread safety
        // mSleepDayUIBean
        val mSleepDayUIBean = this.mMSleepDayUIBean as AlarmBean?
        // ldvSleep
        val ldvSleepUnaryOperatorL = ldvSleep as AlarmViewModel?

        if (ldvSleepUnaryOperatorL != null) {

            // The bean must be set: the edit flag and the current alarm are posted, while calendar
            // and currentWeekPeroid are written at once.
            mSleepDayUIBean!!.let {
                ldvSleepUnaryOperatorL.isEdited.postValue(true)
                ldvSleepUnaryOperatorL.currentAlarm.postValue(it)
                ldvSleepUnaryOperatorL.calendar.set(Calendar.HOUR_OF_DAY, it.hour)
                ldvSleepUnaryOperatorL.calendar.set(Calendar.MINUTE, it.minute)
                ldvSleepUnaryOperatorL.currentWeekPeroid = it.weekPeroid
                // Page 1 is posted last, after the alarm's values are already in place on the view
                // model.
                ldvSleepUnaryOperatorL.mCurrentPage.postValue(1)
            }
        }
            }
}
