/*
 * Backs a watch firmware upgrade screen with LiveData for the status text, the version row, the
 * progress indicator and the bottom button. bottomClick changes state right away on the main
 * thread. It then either starts the upgrade through WatchBleUtil.mUpdates or calls checkUpdate,
 * which passes a callback to WatchBleUtil.checkForUpdate that maps status codes 1 to 7 onto the
 * LiveData fields. The plain field bottomBtnStatus is written by that callback and read by
 * bottomClick, so the last code received decides what the next click does. onCleared cancels the
 * overtime job, clears WatchBleUtil.statusMethod and unregisters mReceiver.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.handler.MultiBroadcastReceiver
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

class UpgradeViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val statusText = MutableLiveData<String>()
    @JvmField val showUpdating = MutableLiveData(false)

    @JvmField val currentVersion = MutableLiveData("")

    @JvmField val leastVersion = MutableLiveData("")

    @JvmField val showVersion = MutableLiveData(false)

    @JvmField val bottomBtnEnable = MutableLiveData(false)
    @JvmField val bottomBtnText = MutableLiveData<String>()
    /**
     * These are instance values, and bottomBtnStatus starts at 1, which equals STATUS_CHECK, so
     * the first click runs a check rather than an upgrade.
     */
    val STATUS_CHECK = 1
    val STATUS_UPDATE = 2
    /**
     * This is a plain var rather than LiveData. Only status 4 sets it to STATUS_UPDATE and statuses
     * 1, 2, 3 and 5 set it back to STATUS_CHECK, so codes 6 and 7 keep the previous value.
     */
    var bottomBtnStatus = 1

    fun checkUpdate(context: Context) {
        // The callback uses postValue because postValue may be called from any thread; if several
        // posts land before the main thread runs, observers see only the latest value.
        WatchBleUtil.checkForUpdate(context, viewModelScope) { status ->
            when (status) {
                1 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_server_busy))
                    bottomBtnStatus = STATUS_CHECK
                    bottomBtnEnable.postValue(true)
                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_check))
                    showVersion.postValue(false)
                    showUpdating.postValue(false)
                    // This labelled return only leaves the lambda, and since the when is the
                    // lambda's last expression, it behaves the same as code 2, which has no
                    // return.
                    return@checkForUpdate
                }
                2 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_network_error))
                    bottomBtnStatus = STATUS_CHECK
                    bottomBtnEnable.postValue(true)
                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_check))
                    showVersion.postValue(false)
                    showUpdating.postValue(false)
                }
                3 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_network_overtime))
                    bottomBtnStatus = STATUS_CHECK
                    bottomBtnEnable.postValue(true)
                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_check))
                    showVersion.postValue(false)
                    showUpdating.postValue(false)
                    return@checkForUpdate
                }
                4 -> {
                    // The version shown is whatever WatchBleUtil.newVersion holds when code 4
                    // arrives.
                    leastVersion.postValue(WatchBleUtil.newVersion)
                    showVersion.postValue(true)
                    showUpdating.postValue(false)
                    statusText.postValue(context.getString(R.string.module_device_watch_has_update))
                    bottomBtnEnable.postValue(true)
                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_upgrade))
                    bottomBtnStatus = STATUS_UPDATE


                }
                5 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_no_upgrade))
                    // Code 5 turns the button off, so the screen offers no further check after a
                    // "no upgrade" result.
                    bottomBtnEnable.postValue(false)
                    bottomBtnStatus = STATUS_CHECK

                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_upgrade))
                    showVersion.postValue(false)
                    showUpdating.postValue(false)

                }
                // Besides updating the UI, this reports a success event tagged with
                // GlobalBean.modId.
                6 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_no_upgrade))
                    bottomBtnEnable.postValue(false)
                    bottomBtnText.postValue(context.getString(R.string.module_device_watch_upgrade))
                    showUpdating.postValue(false)
                    showVersion.postValue(false)

                    val bundle = Bundle()
                    bundle.putString("mod_id",GlobalBean.modId)
                    AthenaUtil.sendAthenaData(bundle,"wl_firmware_update_success")
                }
                7 -> {
                    statusText.postValue(context.getString(R.string.module_device_watch_upgrade_failed))
                    showUpdating.postValue(false)
                    showVersion.postValue(false)
                    // After code 4 and then code 7, bottomBtnStatus is still STATUS_UPDATE, so
                    // pressing this retry button calls startUpdate again rather than checking.
                    bottomBtnText.postValue(getApplication<Application>().getString(R.string.module_device_manger_retry))
                    bottomBtnEnable.postValue(true)
                    val bundle = Bundle()
                    bundle.putString("mod_id",GlobalBean.modId)
                    AthenaUtil.sendAthenaData(bundle,"wl_firmware_update_failure")

                }
            }
        }
    }

    /**
     * The bottom button: asks the upgrade server for newer firmware, or, once one is offered,
     * starts the upgrade through the watch SDK.
     */
    fun bottomClick() {
        val context = getApplication<Application>()
        // Disabling the button first blocks repeated taps while a request is running; .value is
        // used because click handlers run on the main thread.
        bottomBtnEnable.value = false
        showUpdating.value = true
        if (bottomBtnStatus == STATUS_UPDATE) {
            statusText.value = context.getString(R.string.module_device_watch_upgrade)
            // If mUpdates is null, no upgrade starts, and the button stays disabled with the
            // progress indicator showing.
            WatchBleUtil.mUpdates?.startUpdate()
        } else {
            statusText.value = context.getString(R.string.module_device_watch_update_checking)
            checkUpdate(context)
        }
    }

    override fun onCleared() {
        // This stops the overtime job and drops the status callback, so nothing posts to this
        // ViewModel after it is cleared.
        WatchBleUtil.overtimeJob?.cancel()
        WatchBleUtil.statusMethod = null
        getApplication<Application>().unregisterReceiver(
            mReceiver
        )
    }

    /**
     * This property initializer runs during construction, so mReceiver is already assigned when
     * onCleared later unregisters it.
     */
    val mReceiver: MultiBroadcastReceiver = MultiBroadcastReceiver(
        this, 0x12
    )


}
