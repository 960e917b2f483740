/*
 * Holds alarm-screen state in an AndroidViewModel, with LiveData for values the UI observes and
 * plain fields for the rest; no method here loads or saves anything, so callers fill and read it.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.librarybase.db.AlarmBean
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import java.text.DateFormatSymbols
import java.util.Calendar

class AlarmViewModel(application: Application) :  AndroidViewModel(application){

    // Localized weekday names without the first empty placeholder entry
    val weekList by lazy {
        val days=DateFormatSymbols().weekdays.toMutableList()
        for (i in 0 until days.size){
            if( days[i].isNullOrEmpty()){
                // The break matters: the loop range was fixed at the original size, so carrying on
                // after a removal could index past the shortened list.
                days.remove(days[i])
                break
            }
        }
        days
    }


    val alarmListUI=MutableLiveData<MutableList<AlarmBean>>()

    var mWatchConfig: WatchConfigEntity?=null

    var currentWeekPeroid:Byte=0x0

    val mCurrentPage= MutableLiveData<Int>(0)


    var calendar: Calendar = Calendar.getInstance()


    val currentAlarm= MutableLiveData<AlarmBean?>()

    val isEdited:MutableLiveData<Boolean> = MutableLiveData(false)

    val watchAlarmClockIndexList = arrayListOf(1,2,3)


}
