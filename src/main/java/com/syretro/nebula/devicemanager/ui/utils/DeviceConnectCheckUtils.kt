/*
 * Decides whether a device-adding flow may go on and reports each stage to a caller-supplied
 * action as a state code: -1 stops the flow, 0 to 2 report login or sync progress, and 4 lets it
 * proceed. The checks run in this order: the activity is present, the network is online, the user
 * is logged in, the shared load state reaches 4 within three seconds, and finally the family
 * member rule allows it. The login callbacks and the wait loop share progress only through the
 * companion's mLoadState, so every check sees the same value. One call may invoke the action more
 * than once.
 */
package com.syretro.nebula.devicemanager.ui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceConnectCheckUtils {

    private val TAG: String = "DeviceConnectCheckUtils"

    /**
     * 检查连接
     */
    suspend fun checkConnect(
        scope: LifecycleCoroutineScope,
        activity: FragmentActivity?,
        fragment: Fragment,
        deviceModel: String,
        action: suspend (state: Int) -> Unit
    ) {

        if (activity == null) {
            action.invoke(-1)
            return
        }

        // The device lookup runs only when online; offline, the call shows a toast on the main
        // thread and reports -1 without looking up any device.
        val netState = WifiUtils.checkNetOnLine(CommonApplication.application)
        LogUtil.d("$TAG, netOnline=$netState")
        val device = if (netState) {
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(deviceModel)
        } else {
            withContext(Dispatchers.Main) {
                ToastUtil.showForce(activity, R.string.module_common_net_error)
            }
            action.invoke(-1)
            return
        }


        LogUtil.d("$TAG, state=${mLoadState}")
        val isUserLogin = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        // Login starts only from state 0, so a call made while a login or sync is under way skips
        // to the wait below. If the user service cannot be loaded, this branch still runs: no
        // login is opened, but 0 is reported.
        if (isUserLogin?.isUserLogin() != true && mLoadState == 0) {
            AthenaUtil.sendAthenaData(null, "wl_bind_device_login")
            isUserLogin?.gotoLogin(fragment.requireContext(), fragment.lifecycle, {
                mLoadState = 1

                LogUtil.d("$TAG,login success")
            }, {
                // Failure resets the state to 0 so the next check opens a fresh login. The action
                // goes through scope.launch because this callback is not a suspend context.
                mLoadState = 0
                scope.launch { action(0) }
                isUserLogin.clearCallback()

                LogUtil.d("$TAG,login fail")
            }, {
                mLoadState = 2

                LogUtil.d("$TAG,sync success")
            }, { code ->
                LogUtil.d("$TAG,sync fail error code:" + code)
                activity?.applicationContext?.let {
                    ToastUtil.showForce(
                        it,
                        com.syretro.nebula.R.string.mine_login_fail
                    )
                }
                mLoadState = 0
                scope.launch { action(0) }
                isUserLogin.clearCallback()
            })
            // Reports 0 right away; the login outcome reaches the action later through the
            // callbacks above.
            action.invoke(0)
            return
        }
        if (mLoadState < 4) {
            // Reports the current progress before waiting, for example 2 once sync has succeeded.
            action.invoke(mLoadState)
            var time = 0
            // Poll the load state for up to three seconds
            while (mLoadState < 4 && time < 3 * 1000) {
                // Thirty rounds of 100 ms make the 3000 ms limit; time counts only the delays.
                delay(100)
                time += 100
            }

            // Reading mLoadState again means a state that reached 4 during the last delay is not
            // reported as a timeout.
            if (time >= 3 * 1000 && mLoadState < 4) {
                action.invoke(-1)
                return
            }
        }

        LogUtil.d("$TAG, state=${mLoadState}")
        val familyService = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
        // The rule arrives through a callback. If device is null, or memberState is not 1, 2 or 3,
        // the action gets no further call.
        familyService?.getFamilyMemberRule { memberState ->
            device?.let {
                // Switches to the main thread because the toasts below touch the UI.
                scope.launch(Dispatchers.Main) {
                    when (memberState) {
                        3 -> {
                            ToastUtil.show(activity, R.string.module_family_no_permission_tip)
                            action(-1)
                        }
                        //有添加/删除设备的权限，后续走新添加流程
                        1 -> {
                            action(4)
                        }
                        //没有添加/删除设备的权限，后续走分享流程
                        2 -> {
                            // Without add/delete permission, a device that supports the room
                            // property still proceeds with 4; any other device gets a toast and
                            // -1.
                            if (it.isSupportRoomProperty) {
                                action(4)
                            } else {
                                ToastUtil.show(
                                    activity,
                                    R.string.module_devicemanager_ui_user_no_permission_tip
                                )
                                action(-1)
                            }
                        }
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Login/sync progress shared by every check: 0 idle, 1 logged in, 2 synced; 4 or more lets
         * a check go on.
         */
        @JvmStatic
        var mLoadState = 0
    }
}
