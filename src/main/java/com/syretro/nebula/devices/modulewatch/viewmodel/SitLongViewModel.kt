/*
 * Holds the sedentary-reminder time window for a watch settings screen and edits it through a time
 * picker dialog. timeDialog seeds the picker from the saved WatchConfigEntity, or from values the
 * picker has already changed. The change listener tracks what the user scrolls to. The OK button
 * writes that time into mWatchConfig, publishes an "H:MM" string to startTime or endTime, then
 * refreshes GlobalBean and sends the window over BLE. mWatchConfig must be assigned before
 * timeDialog runs, and dismissing the dialog clears all temporary state.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.showAdjust
import com.transsion.widgetslib.dialog.OSDateTimePickerDialog
import com.transsion.widgetslib.dialog.OSDateTimePickerOnChangeListener

class SitLongViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be set before timeDialog is called, since reading a lateinit property early throws
     * UninitializedPropertyAccessException; the OK button mutates this object in place.
     */
    lateinit var mWatchConfig: WatchConfigEntity
    val isDialogShow = MutableLiveData(false)
    /**
     * Holds the tag of the most recently opened picker; it is posted, so observers see it
     * asynchronously, and it is not cleared on dismiss.
     */
    val dialogType = MutableLiveData<String?>()
    /**
     * Typed Any because the OK handler first assigns the bare hour Int and then the formatted
     * string, so observers end up with the string.
     */
    @JvmField val startTime = MutableLiveData<Any>()
    @JvmField val endTime = MutableLiveData<Any>()
    @JvmField val showNextDay = MutableLiveData(false)


    /**
     * Last values scrolled to for each bound; they reset to 0 on dismiss, so 0 alone cannot mean
     * midnight was chosen, which is why the edited flags exist.
     */
    val tempFromHour = MutableLiveData(0)
    val tempFromMinute = MutableLiveData(0)
    val tempToHour = MutableLiveData(0)
    val tempToMinute = MutableLiveData(0)
    private var fromEdited = false
    private var toEdited = false


    /**
     * A tag of "flag_start" edits the from time and "flag_end" the to time; any other tag opens a
     * picker at 0:00 whose OK only refreshes and resends the unchanged config.
     */
    fun timeDialog(activity: Activity, tag: String?) {
        if (activity.isFinishing) return
        val display = activity.display
        // Opens the picker when the activity has no display or a valid one; otherwise nothing
        // opens and isDialogShow stays unchanged.
        if (display == null || display.isValid) {
            var hour = 0
            var minute = 0
            dialogType.postValue(tag)
            // A temporary value counts only once the picker has changed it, else fall back to the saved config
            if (tag == "flag_start") {
                hour = if (fromEdited && tempFromHour.value != null) {
                    tempFromHour.value!!
                } else {
                    mWatchConfig.fromTimeHour
                }
                minute = if (fromEdited && tempFromMinute.value != null) {
                    tempFromMinute.value!!
                } else {
                    mWatchConfig.fromTimeMinute
                }
            } else if (tag == "flag_end") {
                hour = if (toEdited && tempToHour.value != null) {
                    tempToHour.value!!
                } else {
                    mWatchConfig.toTimeHour
                }
                minute = if (toEdited && tempToMinute.value != null) {
                    tempToMinute.value!!
                } else {
                    mWatchConfig.toTimeMinute
                }
            }
            // hour and minute are local vars captured by both listeners below, so the change
            // listener's values are the ones OK saves; without scrolling, the seeded values are
            // saved.
            val dialog: OSDateTimePickerDialog = OSDateTimePickerDialog(activity, hour, minute)
            dialog.mBuilder.setPositiveButton(activity.getString(R.string.module_mine_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    if (tag == "flag_start") {
                        startTime.value = hour
                        mWatchConfig.fromTimeHour = hour
                        mWatchConfig.fromTimeMinute = minute
                        // Only the minute is zero-padded: 7:05 gives "7:05", 14:30 gives "14:30",
                        // and hour 9 stays "9".
                        if (minute <= 9) {
                            startTime.value = "${hour}:0${minute}"
                        } else {
                            startTime.value = "${hour}:${minute}"
                        }
                    } else if (tag == "flag_end") {
                        endTime.value = hour
                        mWatchConfig.toTimeHour = hour
                        mWatchConfig.toTimeMinute = minute
                        if (minute <= 9) {
                            endTime.value = "${hour}:0${minute}"
                        } else {
                            endTime.value = "${hour}:${minute}"
                        }
                    }
                    // The window is stored and sent to the watch, as the settings switch sends it.
                    GlobalBean.refreshWatchConfigEntity(mWatchConfig)
                    // Sends the reminder switch state with both bounds, so editing either bound
                    // resends the whole window.
                    WatchBleUtil.sendSedentaryRemindCommand(
                        mWatchConfig.sitLong, mWatchConfig.fromTimeHour, mWatchConfig.fromTimeMinute,
                        mWatchConfig.toTimeHour, mWatchConfig.toTimeMinute
                    )
                }).setNegativeButton(
                activity.getString(R.string.module_device_manger_cancel),
                DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
            )
            dialog.mOnChangeListener = OSDateTimePickerOnChangeListener { _, _, _, newHour, newMinute ->
                hour = newHour
                minute = newMinute
                if (tag == "flag_start") {
                    tempFromHour.value = newHour
                    tempFromMinute.value = newMinute
                    fromEdited = true
                } else if (tag == "flag_end") {
                    tempToHour.value = newHour
                    tempToMinute.value = newMinute
                    toEdited = true
                }
            }
            dialog.setFormat("HH:mm")
            // Runs on every dismissal and clears both bounds' temporaries whichever picker was
            // open, so edits never carry into the next timeDialog call.
            dialog.mBuilder.setOnDismissListener {
                tempFromHour.value = 0
                tempFromMinute.value = 0
                tempToHour.value = 0
                tempToMinute.value = 0
                fromEdited = false
                toEdited = false
                isDialogShow.value = false
            }
            val displayDialog = dialog.create()
            displayDialog.showAdjust()
            // Posted, so true reaches observers on a later main-thread pass, after the dialog is
            // already showing.
            isDialogShow.postValue(true)
        }
    }
}
