/*
 * Holds the on/off state of each row on a TWS permission list screen and handles the user toggling
 * those rows. init fills the LiveData fields from live system checks and from flags saved in
 * DataStore. The request and change methods then ask for a permission or open a settings page
 * through AutoDialogPermissionUtil, and post the outcome. The change methods also save the outcome
 * to DataStore and send one event bundle to both Athena and Firebase. Call init first, so that
 * mPid and mDid are set for events and the early-return checks compare against real values.
 * Because every write uses postValue, a call made right after another can still read the old
 * value.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syretro.nebula.devices.tws.back.TwsService
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.ui.fragment.TwsPermissionListFragment
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BasePermissionUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TwsPermissionListViewModel : ViewModel() {
    /**
     * Both ids stay empty until init runs, and they go into every analytics bundle this class
     * sends.
     */
    var mPid: String = ""
    var mDid: String = ""

    fun init(deviceAddress: String, pid: String) {
        this.mPid = pid
        this.mDid = DidUtil.creatDid(pid, deviceAddress)

        // The auto-boot row is shown only when the phone brand is not in mHasAutoBootList.
        mShowAutoBoot.postValue(!TwsConstance.mHasAutoBootList.contains(PackageUtil.getBrand()))

        mHasBle.postValue(AutoDialogPermissionUtil.hasBlePermission())
        // The location row is visible only on devices running below API level S.
        mLocationVisibility.postValue(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        var bFloat = AutoDialogPermissionUtil.hasFloatWindow()
        LogUtil.i("hasFloat:$bFloat")
        mHasFloat.postValue(bFloat)
        var bRun = AutoDialogPermissionUtil.isIgnoringBatteryOptimizations()
        mHasBackRun.postValue(bRun)
        // The three switches saved in DataStore are read off the main thread, each passing false
        // as the default; the Boolean cast throws if a stored value is not a Boolean.
        viewModelScope.launch(Dispatchers.IO) {
            var bInvisible = DataStoreUtil.output(
                CommonApplication.getApplication(),
                TwsConstance.HIDE_RECENT_FLAG,
                false
            ) as Boolean
            mHideRecent.postValue(bInvisible)
            val bCall =
                DataStoreUtil.output(
                    CommonApplication.getApplication(),
                    TwsConstance.CALL_MINI_WINDOW, false
                ) as Boolean
            mCallState.postValue(bCall)

            val bNotify =
                DataStoreUtil.output(
                    CommonApplication.getApplication(),
                    TwsConstance.CAN_NOTIFY, false
                ) as Boolean
            mCanNotify.postValue(bNotify)
        }
    }

    fun requestFloat(fragment: TwsPermissionListFragment) {

        // Comparing with true means a null value, before init has posted, also starts the request.
        if (mHasFloat.value != true) {
            viewModelScope.launch(Dispatchers.IO) {
                // Only a true result is posted, so a refusal leaves the current value as it was.
                var bhas = AutoDialogPermissionUtil.requestSettingPermission(
                    fragment,
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                )
                if (bhas) {
                    mHasFloat.postValue(true)
                }
            }
        }
    }

    fun requestBackRun(fragment: TwsPermissionListFragment) {

        // This mirrors requestFloat but opens the battery-optimization exemption page instead.
        if (mHasBackRun.value != true) {
            viewModelScope.launch(Dispatchers.IO) {
                var bhas = AutoDialogPermissionUtil.requestSettingPermission(
                    fragment,
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                )
                if (bhas) {
                    mHasBackRun.postValue(true)
                }
            }
        }
    }

    fun requestBle(fragment: TwsPermissionListFragment) {
        if (mHasBle.value != true) {
            // The LiveData can be stale, so the live permission is checked again before prompting.
            if (!AutoDialogPermissionUtil.hasBlePermission()) {
                viewModelScope.launch(Dispatchers.Main) {
                    var bhas = AutoDialogPermissionUtil.requestPermission(
                        fragment,
                        AutoDialogPermissionUtil.mBlePermission
                    )
                    if (bhas) {
                        mHasBle.postValue(true)
                    }
                }
            }
        }
    }

    fun changeHideRecent(state: Boolean) {
        // Repeating the current state does nothing, which keeps duplicate toggles from sending
        // events or rewriting storage.
        if (mHideRecent.value == state) {
            return
        }
        // Hide or show the app's task on the recents screen
        val activityManager =
            CommonApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        // Only the first app task is changed; with no tasks, the state, event and storage are
        // still updated.
        if (appTasks.size > 0) {
            appTasks[0].setExcludeFromRecents(state)
        }
        mHideRecent.postValue(state)
        val bundle = Bundle()
        bundle.putString("pid", mPid)
        bundle.putString("did", mDid)
        bundle.putString("on_or_off", if (state) "enable" else "disable")
        AthenaUtil.sendAthenaData(bundle, "wl_earphone_hidebackground_permit_switch")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_hidebackground_permit_switch")
        // Saving the flag lets init restore the switch the next time the screen opens.
        DataStoreUtil.input(CommonApplication.getApplication(), TwsConstance.HIDE_RECENT_FLAG, state)
    }

    fun changeNotification(fragment: TwsPermissionListFragment, state: Boolean) {
        LogUtil.i("changeNotification:canNotify:" + state)
        if (mCanNotify.value == state) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var result = "success"
            // Turning on without the permission follows the request branch; every other case falls
            // to the shared tail below.
            if (state) {
                LogUtil.i("SDK_INT:${Build.VERSION.SDK_INT}")
                // Below API 33 there is no runtime notification permission, so it is counted as
                // held.
                val hasPermission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) BasePermissionUtil.checkHasPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    ) else true
                LogUtil.i("check Notification Permission:$hasPermission")
                if (!hasPermission) {
                    // Ask for the permission and keep the state the user granted
                    val isSuccess = AutoDialogPermissionUtil.requestPermission(
                        fragment,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    // The granted result is posted rather than the requested state, so a refusal
                    // turns the switch back to false.
                    mCanNotify.postValue(isSuccess)
                    DataStoreUtil.input(
                        CommonApplication.getApplication(),
                        TwsConstance.CAN_NOTIFY, isSuccess
                    )
                    if (isSuccess) {
                        // The service is told only when the grant succeeds.
                        openNotification(isSuccess)
                    }
                    val bundle = Bundle()
                    bundle.putString("pid", mPid)
                    bundle.putString("did", mDid)
                    // In this branch, is_enable is always enable and result stays success, even
                    // when the user refuses.
                    bundle.putString("is_enable", if (state) "enable" else "disable")
                    bundle.putString("result", result)
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_notification_permit_enable")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_notification_permit_enable")
                    // Returning here skips the tail, which would otherwise overwrite the stored
                    // flag with the requested state.
                    return@launch
                } else {
                    // As written, already holding the permission reports dont_allow_permission.
                    // For example, switching on with the permission granted sends is_enable=enable
                    // with result=dont_allow_permission.
                    result = "dont_allow_permission"
                }
            } else {
                result = "dont_allow_permission"
            }
            // The tail handles switching off and switching on with the permission already held; in
            // both cases it posts, saves and forwards the requested state.
            mCanNotify.postValue(state)
            val bundle = Bundle()
            bundle.putString("pid", mPid)
            bundle.putString("did", mDid)
            bundle.putString("is_enable", if (state) "enable" else "disable")
            bundle.putString("result", result)
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_notification_permit_enable")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_notification_permit_enable")
            DataStoreUtil.input(
                CommonApplication.getApplication(),
                TwsConstance.CAN_NOTIFY, state
            )
            openNotification(state)
        }
    }

    /**
     * This reads the stored flag synchronously on the caller's thread. It starts TwsService with
     * OPEN_NOTIFY set to state only when AUTO_DIALOG_OPEN_FLAG is true, and otherwise does
     * nothing. Both callers run it inside an IO coroutine.
     */
    private fun openNotification(state: Boolean) {
        val isDialogOpen = DataStoreUtil.output(
            CommonApplication.getApplication(),
            TwsConstance.AUTO_DIALOG_OPEN_FLAG, false
        ) as Boolean
        if (isDialogOpen) {
            CommonApplication.getApplication()
                .startService(Intent(CommonApplication.getApplication(), TwsService::class.java).apply {
                    putExtra(TwsConstance.OPEN_NOTIFY, state)
                })
        }
    }

    /**
     * This follows the same flow as changeNotification, but for READ_PHONE_STATE. It runs on the
     * main dispatcher, has no API-level gate, sends on or off in the event, and starts no service.
     */
    fun changeCallState(fragment: TwsPermissionListFragment, state: Boolean) {
        if (mCallState.value == state) {
            return
        }
        // The coroutine runs on Main, but the state is still written with postValue, so the check
        // above can miss a change not yet applied.
        viewModelScope.launch(Dispatchers.Main) {
            var result = "success"
            if (state) {
                var bStatus = BasePermissionUtil.checkHasPermission(
                    Manifest.permission.READ_PHONE_STATE
                )
                LogUtil.i("hasPhoneState:$bStatus")
                if (!bStatus) {
                    // Ask for the permission and keep the state the user granted
                    bStatus = AutoDialogPermissionUtil.requestPermission(
                        fragment,
                        Manifest.permission.READ_PHONE_STATE
                    )
                    // The granted result, not the requested state, becomes the switch value and
                    // the stored flag below.
                    mCallState.postValue(bStatus)
                    val bundle = Bundle()
                    bundle.putString("pid", mPid)
                    bundle.putString("did", mDid)
                    bundle.putString("on_or_off", if (state) "on" else "off")
                    bundle.putString("result", result)
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_call_permit_switch")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_call_permit_switch")
                    // This key is the one init reads back into mCallState.
                    DataStoreUtil.input(CommonApplication.getApplication(), TwsConstance.CALL_MINI_WINDOW, bStatus)
                    return@launch
                } else {
                    // As in changeNotification, holding the permission already reports
                    // dont_allow_permission before the tail applies the state.
                    result = "dont_allow_permission"
                }
            } else {
                result = "dont_allow_permission"
            }
            mCallState.postValue(state)
            val bundle = Bundle()
            bundle.putString("pid", mPid)
            bundle.putString("did", mDid)
            bundle.putString("on_or_off", if (state) "on" else "off")
            bundle.putString("result", result)
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_call_permit_switch")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_call_permit_switch")
            DataStoreUtil.input(CommonApplication.getApplication(), TwsConstance.CALL_MINI_WINDOW, state)
        }
    }

    /**
     * The screen observes these fields. Each one stays null until init or a request posts to it,
     * which is why the checks compare with true or against state rather than reading them as plain
     * Booleans.
     */
    val mHasBle = MutableLiveData<Boolean>()
    val mLocationVisibility = MutableLiveData<Boolean>()
    val mHasFloat = MutableLiveData<Boolean>()
    val mHasBackRun = MutableLiveData<Boolean>()
    val mHideRecent = MutableLiveData<Boolean>()
    val mCallState = MutableLiveData<Boolean>()
    val mCanNotify = MutableLiveData<Boolean>()
    val mShowAutoBoot = MutableLiveData<Boolean>()
}
