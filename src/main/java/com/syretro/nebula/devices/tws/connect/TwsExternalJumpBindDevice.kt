/*
 * Takes a request from another app to bind a TWS device given by pid and did, and routes the user
 * to the right screen. handlerExternalAppIntent runs on the main dispatcher, registers this object
 * as a lifecycle observer and checks the inputs. If the user is logged in it calls bindDevice
 * right away; otherwise checkAndLogin opens login and calls bindDevice from its success callback
 * once family data has been fetched. bindDevice switches to the family the service picks for the
 * did, then goes to the control screen if the device is bound locally, to the manual search screen
 * after a cloud check if online, or shows a toast if offline. As a singleton object, mScope and
 * the observer registration are shared by every call, and onStateChanged removes the observer on
 * destroy.
 */
package com.syretro.nebula.devices.tws.connect

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.transition.`Transition$1`

import com.realsil.sdk.dfu.j.`a$$ExternalSyntheticOutline0`
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope

import oneid.SyntheticLogHelper

/**
 * 描述：TWS  外部app 跳转到 twe 绑定设备
 */
object TwsExternalJumpBindDevice : LifecycleEventObserver {
    /**
     * Prefix on every log line written by this object.
     */
    val TAG = "TwsExternalJumpBindDevice"
    /**
     * Resolved once, when the object is first used. If it is null, the login check reads as not
     * logged in and gotoLogin is never reached.
     */
    val mIUserInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)

    /**
     * Shared scope for the post-login sync and the cloud bind check, so those coroutines are not
     * tied to the observed lifecycle.
     */
    val mScope = MainScope()

    /**
     * Entry point for an external jump; both pid and did must be non-empty or it returns without
     * doing anything.
     */
    suspend fun handlerExternalAppIntent(
        lifecycle: Lifecycle,
        intentAction: String?,
        pid: String?,
        did: String?,
        bleFirmwareVersion: String?,
        application: Application,
        goAudioManager: Boolean
    ) = withContext(Dispatchers.Main) {
        // LifecycleRegistry ignores an observer that is already added, so repeated calls on the
        // same lifecycle register it once.
        lifecycle.addObserver(this@TwsExternalJumpBindDevice)
        val checkNetOnLine = WifiUtils.checkNetOnLine(CommonApplication.getApplication())
        LogUtil.d("$TAG checkNetOnLine: $checkNetOnLine")
        // Written before the blank check, so a null or blank action still replaces any earlier
        // stored value.
        TwsConstance.EXTERNAL_INTENT_ACTION = intentAction
        if (intentAction.isNullOrBlank()) {
            SyntheticLogHelper.logMessageAlt(TAG, " 接收跳转传递过来的的 intentAction is null ", LogUtil)
            return@withContext
        }
        LogUtil.d("$TAG 接收跳转传递过来的的 intentAction:${intentAction}")
        LogUtil.d("$TAG 接收跳转传递过来的的 pid:${pid} , did : ${did} , bleFirmwareVersion:${bleFirmwareVersion}")
        // TextUtils.isEmpty treats null as empty, so past this point pid and did are non-null for
        // the !! on the following lines.
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(did)) {
            SyntheticLogHelper.logMessageAlt(TAG, " pid或者did为空 return", LogUtil)
            return@withContext
        }
        //判断当前 用户是否已经登录了
        if (mIUserInfoSpi?.isUserLogin() == true) {
            bindDevice(application, false, did!!, pid!!, bleFirmwareVersion, goAudioManager)
        } else {
            checkAndLogin(application, lifecycle, did, pid, bleFirmwareVersion, goAudioManager)
            //外部跳转唤起 打点
            TwsAthenUtil.externalLaunchSybeNex(application, pid!!, did!!, false)
        }
    }

    /**
     * Runs awaitGdpr, then opens login. Its callbacks handle failure, success (sync, then bind)
     * and sync failure, and each clears the service callbacks.
     */
    private suspend fun checkAndLogin(
        context: Context,
        lifecycle: Lifecycle,
        did: String?,
        pid: String?,
        bleFirmwareVersion: String?, goAudioManager: Boolean
    ) {
        // The GDPR step is awaited before the login screen is requested.
        ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.awaitGdpr()
        // As statements on parameters, these smart-cast did and pid to non-null, so the lambdas
        // below can pass them to bindDevice as String.
        did!!
        pid!!
        val iUserInfoSpi = mIUserInfoSpi
        iUserInfoSpi?.gotoLogin(context, lifecycle, {

        }, {
            SyntheticLogHelper.logMessage(TAG, " gotoLogin 用户登录失败了", LogUtil)
            iUserInfoSpi.clearCallback()
        }, {
            SyntheticLogHelper.logMessage(TAG, " gotoLogin 用户真正登录成功了", LogUtil)
            // Binding waits until getRemoteFamilyListAndDetail returns, and passes
            // whetherAfterLogin = true so the search screen gets before_bind_has_login "1".
            mScope.launch {
                ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
                    ?.getRemoteFamilyListAndDetail()
                SyntheticLogHelper.logMessage(TAG, " gotoLogin 同步数据完成", LogUtil)
                bindDevice(context, true, did, pid, bleFirmwareVersion, goAudioManager)
            }
            // Runs right after launch returns, not after the sync and bind coroutine finishes.
            iUserInfoSpi.clearCallback()
            //外部跳转唤起 打点
            val buildBundle = `a$$ExternalSyntheticOutline0`.m(pid, "pid", did, "did")
            buildBundle.putString("entry", "obrevo_launch_sybenex")
            buildBundle.putString("result", "success")
            buildBundle.putString("pid", pid)
            buildBundle.putString("did", did)
            buildBundle.putString("login_or_register", "login")
            AthenaUtil.sendAthenaData(buildBundle, "wl_login_or_register_result")
        }, { fail ->
            SyntheticLogHelper.logMessage(TAG, " gotoLogin 同步接口失败了", LogUtil)
            // Posts the failure toast on the main dispatcher.
            mScope.launch(Dispatchers.Main) {
                ToastUtil.showForce(context, R.string.mine_login_fail)
            }
            iUserInfoSpi.clearCallback()
            //外部跳转唤起 打点
            val buildBundle = `a$$ExternalSyntheticOutline0`.m(pid, "pid", did, "did")
            buildBundle.putString("entry", "obrevo_launch_sybenex")
            buildBundle.putString("result", "fail")
            buildBundle.putString("pid", pid)
            buildBundle.putString("did", did)
            buildBundle.putString("login_or_register", "login")
            AthenaUtil.sendAthenaData(buildBundle, "wl_login_or_register_result")
        })
    }


    /**
     * Decides where to send the user, based on whether the did is already bound in the local data
     * the family service checks.
     */
    private suspend fun bindDevice(
        context: Context,
        whetherAfterLogin: Boolean,
        did: String,
        pid: String,
        bleFirmwareVersion: String?,
        goAudioManager: Boolean
    ) {
        // Logged as the device address and passed as the second ARouterDeviceInfo field.
        val parseDid = DidUtil.parseDid(did, pid)
        LogUtil.d(TAG + " parseDid后的address:" + parseDid)
        // If no family device service is found, nothing runs: no analytics event and no
        // navigation.
        ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
            ?.changeFamily2BindTwsFamily(did) { whetherBindTheDevice, localBindDid, _ ->
                LogUtil.d("$TAG 根据did 去本地数据库判断设备是否已绑定 : $whetherBindTheDevice ")
                //外部跳转唤起 打点
                TwsAthenUtil.externalLaunchSybeNex(context, pid, did, whetherBindTheDevice)
                // Bound devices open the control screen; a null localBindDid becomes an empty
                // string in the device info.
                if (whetherBindTheDevice) {
                    //走 绑定后 设备控制流程
                    val buildTwsArouterBean = ARouterDeviceInfo(
                        localBindDid ?: "",
                        parseDid,
                        DeviceTypeIcon(null, R.drawable.tws_icon_device_main_default),
                        pid,
                        TwsDeviceManager.getTwsScanExtraObjBeanJsonStr(pid, bleFirmwareVersion, true, goAudioManager)
                    )
                    // Opens the control activity with the device info and the entry type used in
                    // analytics.
                    `Transition$1`.getInstance()
                    `Transition$1`.build("/ModuleTws/ControlActivity")
                        .withParcelable("deviceInfo", buildTwsArouterBean)
                        .withString("device_control_enter_type", "obrevo_launch_sybenex")
                        .navigation()
                } else {
                    //先判断是否有网络，再跳转到 手动添加扫描页
                    val checkNetOnLine = WifiUtils.checkNetOnLine(CommonApplication.getApplication())
                    LogUtil.d("$TAG checkNetOnLine: $checkNetOnLine")
                    // The network is checked again here because the cloud bind check needs it;
                    // when offline, only a toast is shown.
                    if (checkNetOnLine) {
                        //走 手动添加分支
                        SyntheticLogHelper.logMessage(TAG, " 跳转到手动添加设备界面", LogUtil)
                        // Cloud check for a binding on another account. A bound result sets
                        // manual_add_device_external to 2, otherwise to 1; before_bind_has_login
                        // is "1" only on the post-login path.
                        mScope.launch { ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.checkDeviceIsBind(pid, did) { bind ->
                            LogUtil.d("$TAG 先从云端判断该设备是否被其他账号绑定 : $bind")
                            `Transition$1`.getInstance()
                            `Transition$1`.build("/devicemanager_ui/SearchManualDevicesActivity")
                                .withInt("scanChannel", 110)
                                .withString("device_pid", pid)
                                .withString("device_did", did)
                                .withString("bleFirmwareVersion", bleFirmwareVersion)
                                .withInt("manual_add_device_external", if (bind) 2 else 1)
                                .withString("before_bind_has_login", if (whetherAfterLogin) "1" else "0")
                                .withBoolean("to_audio_connect_manager", goAudioManager)
                                .navigation()
                        } }
                    } else {
                        //无网络 提示检查网络
                        ToastUtil.show(CommonApplication.getApplication(), R.string.pls_check_net_connect)
                    }
                }
            }
    }

    /**
     * On ON_DESTROY the observer is removed from that owner's lifecycle, so a later call can
     * register it on a new lifecycle; other events are only logged.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogUtil.w("$TAG,onStateChanged:$event")
            source.lifecycle.removeObserver(this@TwsExternalJumpBindDevice)
        } else {
            LogUtil.d("$TAG,onStateChanged:$event")
        }
    }
}
