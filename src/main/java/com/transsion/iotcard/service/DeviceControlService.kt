/*
 * Bound Android service whose binder lets another process connect to earphones and drive features
 * on them or on IR and Matter devices. connectDevice normalises the MAC and pid, checks network,
 * Bluetooth and login, then binds the earphones on an IO coroutine and refreshes the card through
 * updateIotCard. controlDevice branches on the feature name to find-earphone, noise-cancellation,
 * EQ or IR/Matter actions. Both binder calls overwrite the shared mMacAddress field, and
 * connectDevice also sets mPid, which later controlDevice calls and the public updateIotCard read.
 * onDestroy releases the audio manager and cancels serviceScope.
 */
package com.transsion.iotcard.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.transsion.iotcard.tcircle.IDeviceControlService
import com.transsion.iotcard.utils.DeviceAudioManager
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.iotcardsdk.constant.IotCardConstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Locale

class DeviceControlService: Service() {
    private val TAG = DeviceControlService::class.java.simpleName

    /**
     * Each SPI is resolved on first access and may be null, so every call on these fields goes
     * through ?. and yields null or the elvis default when no implementation is found.
     */
    private val mIUserInfoSpi by lazy {
        ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
    }

    private val mTwsDeviceSpi by lazy {
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
    }

    private val mIDeviceManagerSpi by lazy {
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
    }

    private val mIMatterInfoSpi by lazy {
        ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
    }

    /**
     * Hold the most recent MAC and pid from binder calls; empty until the first call, and mPid is
     * only set by connectDevice.
     */
    private var mPid = ""
    private var mMacAddress = ""

    /**
     * Lazy, so onDestroy's cleanup() creates the manager if nothing used it before.
     */
    private val mAudioManager by lazy { DeviceAudioManager(this, mTwsDeviceSpi) }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; the whole scope is
     * cancelled in onDestroy.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Incoming IPC calls run on binder threads, not the main thread, which is why UI-bound work is
     * switched to Dispatchers.Main.
     */
    private val binder = object : IDeviceControlService.Stub() {
        override fun connectDevice(macAddress: String?, pid: String?): Boolean {
            LogUtil.d("$TAG connectDevice: 原始的: macAddress=$macAddress, pid=$pid")

            if (macAddress != null && pid != null) {
                // Locale.ROOT gives the same upper-casing on every device locale; the fields are
                // written here even if a check below then returns false.
                mMacAddress = macAddress.uppercase(Locale.ROOT)
                // 处理 pid 字符串
                mPid = if (pid.length > 2) {
                    val prefix = pid.substring(0, 2)
                    val suffix = pid.substring(2).uppercase(Locale.ROOT)
                    "$prefix$suffix"
                } else {
                    pid
                }

                LogUtil.d("$TAG connectDevice: 大写转换后的: macAddress=$mMacAddress, pid=$mPid")

                //检测网络
                if (!WifiUtils.checkNetOnLine(this@DeviceControlService)) {
                    LogUtil.e("$TAG connectDevice: network unavailable")
                    return false
                }
                //蓝牙权限
                val canUseBluetooth: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    BlePermissionUtil.checkHasBleScanConnectPermission()
                } else {
                    BlePermissionUtil.checkBleSwitchIsOpen()
                }
                if (!canUseBluetooth) {
                    LogUtil.d("$TAG connectDevice: no bluetooth permission")
                    return false
                }

                //查看是否登录SmartLife
                val isUserLogin = mIUserInfoSpi?.isUserLogin()
                val userId = mIUserInfoSpi?.getUserId()
                LogUtil.d("$TAG connectDevice: isUserLogin=$isUserLogin,getUserId=$userId")
                // Only a null user id fails the call, which includes the case of no user SPI;
                // isUserLogin is only logged.
                if (userId == null) {
                    LogUtil.d("$TAG connectDevice: user not login")
                    return false
                }

                // Local copies let the coroutine use this call's values even if another binder
                // call overwrites the fields meanwhile.
                val mac = mMacAddress
                val shortPid = mPid
                // The call returns true as soon as the coroutine is launched, so true means the
                // checks passed, not that binding succeeded.
                serviceScope.launch(Dispatchers.IO) {
                    try {
                        // The bound check uses the full pid from getDevicePid, while twsDeviceBind
                        // below receives the short pid.
                        val isBind = mTwsDeviceSpi?.getTwsDeviceIsBind(mac, getDevicePid(shortPid)) ?: false
                        LogUtil.d("$TAG connectDevice: isBind=$isBind")
                        if (isBind) {
                            //已经配对上，直接给生活卡片更新
                            withContext(Dispatchers.Main) {
                                updateIotCard(mac)
                            }
                            return@launch
                        }
                        //未配对上，给设备进行配对
                        val isDeviceBind = mTwsDeviceSpi?.twsDeviceBind(mac, shortPid) ?: false
                        LogUtil.i("$TAG connectDevice: isDeviceBind=$isDeviceBind")

                        withContext(Dispatchers.Main) {
                            updateIotCard(mac)
                        }
                    } catch (e: Exception) {
                        LogUtil.e("$TAG 连接异常: ${e.message}")
                    }
                }
                return true
            }
            // A null MAC or pid returns false without touching the stored fields.
            return false
        }

        override fun controlDevice(macAddress: String?, featureName: String?, featureValue: String?) {
            LogUtil.d("$TAG controlDevice: macAddress=$macAddress, featureName=$featureName,featureValue=$featureValue")
            // Null or empty MAC is ignored; otherwise it is uppercased and stored like in
            // connectDevice.
            if (macAddress.isNullOrEmpty()) return
            mMacAddress = macAddress.uppercase(Locale.ROOT)
            val mac = mMacAddress

            if (featureName == IotCardConstance.FIND_EARPHONE) {
                // runBlocking holds the binder thread until the lookup finishes; the default
                // argument expands the pid from the last connectDevice.
                val deferredResult = runBlocking(Dispatchers.IO) {
                   getDevicePid()
                }
                val supportLookupSound = mTwsDeviceSpi?.getCurrentTwsInsideFind(mMacAddress, deferredResult)
                LogUtil.d("$TAG controlDevice: get supportLookupSound=$supportLookupSound")
                // Null means no SPI; 0 does nothing, 1 sets single-ear ringer mode with both flags
                // equal to whether the feature is enabled, 2 plays or stops find audio, and any
                // other value does nothing.
                if (supportLookupSound == null) return
                when(supportLookupSound) {
                    0 -> {
                    }
                    1 -> {
                        if (featureValue == IotCardConstance.FEATURE_ENABLE) {
                            mTwsDeviceSpi?.setSingleEarRingerFindMode(mMacAddress, true, true)
                        } else {
                            mTwsDeviceSpi?.setSingleEarRingerFindMode(mMacAddress, false, false)
                        }
                    }
                    2 -> {
                        serviceScope.launch {
                            if (featureValue == IotCardConstance.FEATURE_ENABLE) {
                                mAudioManager.startFindAudio(mac)
                            } else {
                                mAudioManager.stopAudio()
                            }
                        }
                    }
                }
            } else if (featureName == IotCardConstance.FEATURE_NOISE_CANCELLATION_MODE) { //降噪模式
                // This branch uses mPid from the last connectDevice; an unknown featureValue maps
                // to -1, which is still passed on.
                val isSupport = mTwsDeviceSpi?.getTwsIsSupportInEarDetectionToogle(mMacAddress, mPid) ?: false
                val twsIsIntoEar = mTwsDeviceSpi?.getTwsIsIntoEar(mMacAddress) ?: false
                val value = when(featureValue) {
                    IotCardConstance.NOISE_CANCELLATION -> 0 //降噪模式
                    IotCardConstance.NOISE_CLOSE -> 1 //降噪关闭
                    IotCardConstance.NOISE_TRANSPARENT -> 2 //通透模式
                    else -> {
                        -1
                    }
                }
                // When in-ear detection is supported but the earphones are out of the ear, the
                // mode is not sent and the card is refreshed instead.
                if (isSupport) {
                    if (twsIsIntoEar) {
                        mTwsDeviceSpi?.setSwitchDemonisingScheme(mMacAddress, value)
                    } else {
                        updateIotCard()
                    }
                } else {
                    mTwsDeviceSpi?.setSwitchDemonisingScheme(mMacAddress, value)
                }

            } else if (featureName == IotCardConstance.FEATURE_EQ_VOICE) {
                // An unknown EQ value falls back to 0, the same as EQ_DEFAULT.
                val result = mTwsDeviceSpi?.setEqEqualizerMode(
                    mMacAddress, when(featureValue) {
                        IotCardConstance.EQ_DEFAULT -> 0
                        IotCardConstance.EQ_BASS_BOOST -> 1
                        IotCardConstance.EQ_TREBLE_BOOST -> 2
                        IotCardConstance.EQ_HUMAN_VOICE_BOOST -> 3
                        else -> 0
                    })
                LogUtil.d("$TAG setEqEqualizerMode result: $result")
                serviceScope.launch {
                    // The EQ preview plays only on an explicit true; false or a null result from a
                    // missing SPI skips it.
                    if (result == true) {
                        mAudioManager.startEqAudio(mac)
                    }
                }
            } else if (featureName == IotCardConstance.IR_DEVICE_CONTROL) {
                // Only IR_MAIN_CONTROL is handled; these launches use fresh scopes that
                // serviceScope.cancel() does not reach.
                val pid = IotCardUtil.getDeviceAddress(mMacAddress)
                if (featureValue == IotCardConstance.IR_MAIN_CONTROL) {
                    if (pid == IotCardUtil.getIrPid()) {
                        CoroutineScope(Dispatchers.Main).launch {
                            IotCardUtil.irSwitchClick(pid)
                        }
                    } else if (mIMatterInfoSpi?.isMatterDevice(pid) == true) {
                        // The Matter path passes the looked-up value through getDeviceAddress a
                        // second time.
                        val newPid = IotCardUtil.getDeviceAddress(pid)
                        CoroutineScope(Dispatchers.Main).launch {
                            IotCardUtil.matterSwitchClick(newPid)
                        }
                    }

                }
            }

        }
    }

    /**
     * Falls back to the short pid when there is no SPI or it returns null.
     */
    private suspend fun getDevicePid(shortPid: String = mPid): String {
        val completePid = mTwsDeviceSpi?.getPidByShortPid(shortPid) ?: shortPid
        LogUtil.d("$TAG getDevicePid completePid=$completePid")
        return completePid
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtil.d("$TAG onBind called, intent=$intent")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.d("$TAG onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioManager.cleanup()
        serviceScope.cancel()
        LogUtil.d("$TAG onDestroy")
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        LogUtil.d("$TAG onRebind called, intent=$intent")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.d("$TAG onUnbind called, intent=$intent")
        // Returning true asks the system to call onRebind when clients bind again after all have
        // unbound.
        return true
    }

    /**
     * Public overload that refreshes the card for the last stored MAC.
     */
    fun updateIotCard() {
        updateIotCard(mMacAddress)
    }

    private fun updateIotCard(macAddress: String) {
        // Runs on its own IO scope, so it is not cancelled by onDestroy.
        CoroutineScope(Dispatchers.IO).launch {
            // Matching is exact string equality, so the uppercased MAC must equal mDid character
            // for character; no match only logs.
            val pairedDevice = mIDeviceManagerSpi?.getPairedDeviceList()?.find { it.mDid == macAddress }
            if (pairedDevice != null) {
                ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)?.updateIotCard(pairedDevice)
                LogUtil.d("$TAG connectDevice: updateIotCard,pairedDevice=$pairedDevice")
            } else {
                LogUtil.d("$TAG connectDevice: updateIotCard,pairedDevice=null")
            }
        }
    }
}
