/*
 * Sets up the BLE SDK, runs an unfiltered low-latency scan, and turns TWS scan results and
 * paired-device updates into beans on shared flows. init must run first. Its collector keeps
 * mPairedDeviceList current and rebuilds mMacSet, the MACs of paired devices last reported
 * disconnected. When one of those devices reports connected, it emits to mConnectedFlow. mCallback
 * feeds mBleFlow and mInboxFlow. collectAcl matches ACL events against mMacSet and
 * mPairedDeviceList, collectConnectedDevice waits on mConnectedFlow, and a successful connect
 * removes its MAC from mMacSet.
 */
package com.syretro.nebula.devices.tws.util

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devices.tws.back.BleReceiver
import com.syretro.nebula.devices.tws.bean.DialogDeviceBean
import com.syretro.nebula.devices.tws.bean.TwsInBoxBean
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.permission.BasePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.transsion.audiosmartconnect.popupsdk.PopUpServiceSdk
import com.transsion.iotservice.basesdk.client.ObrevoBaseClient
import com.transsion.iotservice.sdk.ble.IotBleSdk
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseScanResult
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsProtocolScanResult
import com.transsion.iotservice.sdk.ble.internal.factory.BleControllerFactory
import com.transsion.iotservice.sdk.ble.util.BleSdkLog
import com.transsion.tslrouter.base.ResultObserver
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.InitProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer

object BleUtil {
    val TAG = "BleUtil"

    /**
     * Each flow replays one value and has one extra buffer slot. tryEmit never suspends: with no
     * collector the replay slot keeps the newest value, and when a slow collector leaves the
     * buffer full, the newest value is dropped.
     */
    val mBleFlow: MutableSharedFlow<DialogDeviceBean?> =
        MutableSharedFlow(1, 1, BufferOverflow.DROP_LATEST)
    val mConnectedFlow: MutableSharedFlow<DialogDeviceBean?> =
        MutableSharedFlow(1, 1, BufferOverflow.DROP_LATEST)
    val mInboxFlow: MutableSharedFlow<TwsInBoxBean?> =
        MutableSharedFlow(1, 1, BufferOverflow.DROP_LATEST)

    /**
     * Insertion-ordered MACs (mDid) of paired devices in STATE_DISCONNECT at the last paired-list
     * emission. It stays empty until init's collector runs, and connect removes entries.
     */
    val mMacSet: MutableSet<String> = LinkedHashSet()
    /**
     * Latest paired list with nulls removed; it is null until the first emission of the
     * paired-list flow.
     */
    var mPairedDeviceList: List<PairedDevice>? = null

    /**
     * Configures the SDK with the given application and then launches a collector in scope that
     * runs for as long as scope lives. The shown code fills mMacSet and mPairedDeviceList nowhere
     * else.
     */
    fun init(scope: CoroutineScope, mContext: Application) {
        Log.d("BleSdkLog", BleSdkLog.wrapMessage("initSdk"))
        IotBleSdk.mContext = mContext
        InitProtocol.init(mContext.applicationContext)
        CommonConstant.DEBUG = com.obrevo.protocol.utils.LogUtil.LEVEL_ALL
        BleControllerFactory.mUseObrevoServiceApi = false
        // The iotservice package itself and any app that is not a client both initialise the
        // profile helper. Only a client in another package uses the base client.
        if (mContext.packageName == "com.transsion.iotservice") {
            BluetoothProfileHelper.initBluetoothProfile(mContext.applicationContext)
        } else if (BleControllerFactory.isClient(mContext)) {
            ObrevoBaseClient.initObrevoBaseClient(mContext)
        } else {
            BluetoothProfileHelper.initBluetoothProfile(mContext.applicationContext)
        }
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On low-RAM devices the SDK config is replaced by a fresh IotBleSdk instance.
        if (activityManager.isLowRamDevice) {
            Log.i("BleSdkLog", BleSdkLog.wrapMessage("initSdk isLowRamDevice"))
            IotBleSdk.mIotBleSdkConfig = IotBleSdk()
        }

        scope.launch {
            // This first list is only logged. The state used below comes solely from the flow.
            val pairedDeviceList =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDeviceList()
            LogUtil.i("$TAG# getPairedDeviceList:$pairedDeviceList")
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDeviceListFlow()?.collect { list ->
                LogUtil.i("$TAG# pairedDeviceList:$list")
                mPairedDeviceList = list.filterNotNull()
                val deviceList = arrayListOf<String>()
                list.filterNotNull().forEach {
                    // A device that was disconnected in the previous emission and is connected now
                    // is reported once. Example: emission 1 has A disconnected, so mMacSet becomes
                    // {A}; emission 2 has A connected, so a bean for A is emitted and the set is
                    // rebuilt without A. The check must come before the clear below, or the
                    // transition is lost.
                    if (it.connectState.value == ConnectState.STATE_CONNECTED) {
                        if (mMacSet.contains(it.mDid)) {
                            mConnectedFlow.tryEmit(
                                DialogDeviceBean(it.mDid, it.pid.getDeviceNameCodeString(), "1.0")
                            )
                        }
                    }

                    if (it.connectState.value == ConnectState.STATE_DISCONNECT) {
                        deviceList.add(it.mDid)
                    }
                }
                // The set is replaced as a whole, so a device missing from the new list drops out.
                mMacSet.clear()
                mMacSet.addAll(deviceList)
                LogUtil.i("$TAG# deviceList :${deviceList}")
            }
        }
    }

    /**
     * Returns silently, with no scan, if BLE permission is missing, if BLUETOOTH_CONNECT is
     * missing on Android 12 and above, or if Bluetooth is off. The callback is registered only
     * after the scan is started.
     */
    fun startScan() {
        LogUtil.i("$TAG# startScan")
        if (!AutoDialogPermissionUtil.hasBlePermission()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            val hasPermission = BasePermissionUtil.checkHasPermission(Manifest.permission.BLUETOOTH_CONNECT)
            LogUtil.i("check BLUETOOTH_CONNECT Permission:${hasPermission}")
            if (!hasPermission) {
                return
            }
        }
        if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
            LogUtil.i("$TAG# startScan false, bluetooth is not enable")
            return
        }

        val setting = ScanSettings.Builder().run {
            setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            build()
        }
        // Scan without filters
        IotBleSdk.INSTANCE.startScan(ArrayList<Any>(), setting)
        IotBleSdk.INSTANCE.registerScanCallback(mCallback)
    }

    /**
     * Every scan result emits twice: a DialogDeviceBean to mBleFlow and a TwsInBoxBean to
     * mInboxFlow. The setting callbacks only log.
     */
    val mCallback: BleScanAndServiceCallback = object : BleScanAndServiceCallback {
        override fun onScanResult(baseScanResult: BaseScanResult) {
            // The cast is unchecked, so any other BaseScanResult subtype throws
            // ClassCastException.
            val scanResult = baseScanResult as TwsProtocolScanResult
            // A result without the other earbud's MAC still emits both beans, using the fallback.
            val mac = scanResult.transTwsBleScanResult.otherEarbudBTMac?.otherEarbudBTMac ?: ""
            val leftBox = scanResult.transTwsBleScanResult.boxAndEarbudsStatus?.isLeftEarbudInBox
            val rightBox = scanResult.transTwsBleScanResult.boxAndEarbudsStatus?.isRightEarbudInBox
            LogUtil.i("$TAG# onScanResult: mac:$mac  leftInBox:$leftBox" +
                    " rightInBox:$rightBox")

            val pid = scanResult.transTwsBleScanResult.productNameCode
            // The version falls back to "1.0" when the firmware field is absent.
            val version = scanResult.transTwsBleScanResult.firmwareVersion?.firmwareVersionInString ?: "1.0"
            mBleFlow.tryEmit(
                DialogDeviceBean(mac, pid, version)
            )

            // Missing status reads as not in box, and missing battery info reads as 0 for the box
            // and each earbud.
            val isLeftInBox = scanResult.transTwsBleScanResult.boxAndEarbudsStatus?.isLeftEarbudInBox ?: false
            val isRightInBox = scanResult.transTwsBleScanResult.boxAndEarbudsStatus?.isRightEarbudInBox ?: false
            val boxBattery = scanResult.transTwsBleScanResult.batteryInfo?.boxBattery ?: 0
            val leftBattery = scanResult.transTwsBleScanResult.batteryInfo?.leftBattery ?: 0
            val rightBattery = scanResult.transTwsBleScanResult.batteryInfo?.rightBattery ?: 0
            mInboxFlow.tryEmit(TwsInBoxBean(mac, boxBattery, isLeftInBox, leftBattery, rightBattery, isRightInBox))
        }

        override fun onScanFail(errorCode: String) {
        }

        override fun onSettingFail(code: Int, error: String) {
            LogUtil.e("${TwsDialogAidlUtil.TAG}# clearSettings onSettingFail code:$code error:$error")
        }

        override fun onSettingSuccess() {
            LogUtil.i("${TwsDialogAidlUtil.TAG}# clearSettings onSettingSuccess")
        }
    }

    /**
     * Suspends until an ACL event names a MAC in mMacSet that is also in mPairedDeviceList, then
     * returns a bean for it. If nothing matches, it waits until scope is cancelled and then
     * returns null. A MAC in mMacSet that has no paired entry does not end the wait.
     */
    suspend fun collectAcl(scope: CoroutineScope): DialogDeviceBean? {
        var deviceRes: DialogDeviceBean? = null
        var job: Job? = null
        job = scope.launch {
            // Dropping the replayed event means only ACL events after this call can match. The
            // conflated buffer keeps just the newest pending event.
            BleReceiver.mAclFlow.resetReplayCache()
            BleReceiver.mAclFlow.buffer(Channel.CONFLATED).collect {
                LogUtil.i("$TAG# collectAcl:$it")
                LogUtil.i("$TAG# collectAcl isActive:${this.isActive} mMacList:${mMacSet}")
                // After job?.cancel() below, events that are still delivered are ignored.
                if (this.isActive) {
                    mMacSet.forEach { mac ->
                        if (it == mac) {
                            LogUtil.i("$TAG# startCollect device:$mac")
                            val pairedDevice = mPairedDeviceList?.firstOrNull { it.mDid == mac }
                            if (pairedDevice != null) {
                                val pid = pairedDevice.pid.getDeviceNameCodeString()
                                val version = try {
                                    // A missing bleFirmwareVersion gives "1.0". A null or
                                    // malformed extraObject ends in the catch, which also yields
                                    // "1.0".
                                    val bean = Gson().fromJson(pairedDevice.extraObject, TwsScanExtraBean::class.java)
                                    bean.bleFirmwareVersion ?: "1.0"
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    "1.0"
                                }
                                DialogDeviceBean(mac, pid, version).apply {
                                    deviceRes = this
                                    LogUtil.i("${TAG}# deviceRes:$this")
                                }
                                // Cancelling its own job ends the collection, which lets join
                                // return with deviceRes set.
                                job?.cancel()
                            }
                        }
                    }
                }
            }
        }
        job.join()
        return deviceRes
    }

    /**
     * Returns the first mConnectedFlow value emitted after this call; that value may itself be
     * null. Because of the reset, a connection emitted before the call is not seen. If scope is
     * cancelled first, the result is null.
     */
    suspend fun collectConnectedDevice(scope: CoroutineScope): DialogDeviceBean? {
        var deviceRes: DialogDeviceBean? = null
        var job: Job? = null
        job = scope.launch {
            mConnectedFlow.resetReplayCache()
            mConnectedFlow.buffer(Channel.CONFLATED).collect {
                if (!this.isActive) {
                    LogUtil.i("${TAG}# collectConnectedDevice isActive:${this.isActive}")
                    return@collect
                }
                LogUtil.i("${TAG}# collectConnectedDevice connectedDevice:$it")
                deviceRes = it
                job?.cancel()
            }
        }
        job.join()
        return deviceRes
    }

    /**
     * Looks up the paired device on IO and observes its connectState on Main, since observeForever
     * needs the main thread. It then calls connect(). Only the continuation handed to
     * ResultObserver can end the wait. If no paired device is found, nothing observes, and the
     * result is false after the timeout.
     */
    suspend fun connect(bean: DialogDeviceBean, pid: String): Boolean {
        LogUtil.i("${TAG}# connect mac:${bean.mac}")
        var connectLiveData: MutableLiveData<Int?>? = null
        var observer: Observer<Int?>? = null
        // A 15000 ms timeout returns null, which maps to false. The launched IO job belongs to its
        // own scope, so the timeout does not cancel it.
        val isSuccess = withTimeoutOrNull(15000) {
            suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    val pairedDevice = ServiceLoaderExt.loadFirstClass(
                        IDeviceManagerSpi::class.java)?.getPairedDevice(
                        pid = pid,
                        deviceAddress = bean.mac)
                    LogUtil.i("${TAG}# observeForever pairedDevice :$pairedDevice")

                    withContext(Dispatchers.Main) {
                        connectLiveData = pairedDevice?.connectState
                        @Suppress("UNCHECKED_CAST")
                        observer = ResultObserver(cancellableContinuation, 1) as Observer<Int?>
                        connectLiveData?.observeForever(observer!!)
                    }
                    pairedDevice?.connect()
                }
            }
        } ?: false

        // The observer is removed on Main after success and after timeout alike, so connectState
        // keeps no reference to it.
        observer?.let { observer ->
            withContext(Dispatchers.Main) {
                connectLiveData?.removeObserver(observer)
            }
        }
        if (isSuccess) {
            // Once removed, the MAC no longer matches in collectAcl until a later paired-list
            // emission reports it disconnected again.
            mMacSet.remove(bean.mac)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns true, and notifies the audio link, only when the installed version is above 1.0. An
     * empty version string returns false without notifying.
     */
    suspend fun isAudioLinkSupport(context: Context): Boolean {
        val version = PackageUtil.getVersion(context, PackageUtil.AUDIO_LINK)
        if (version.isEmpty()) {
            return false
        }
        // "1.2.3" gives major 1, minor 2 and returns true. "2.0" or "3" return true, while "1.0"
        // returns false. A non-numeric part such as "2-beta" makes toInt throw.
        val versionParts = version.split(".")
        val major = versionParts.getOrNull(0)?.toInt() ?: 0
        val minor = versionParts.getOrNull(1)?.toInt() ?: 0
        // Example: "0.9" gives major 0 and returns false, while "1.1" gives major 1, minor 1 and
        // returns true.
        if (major <= 0 || (major == 1 && minor <= 0)) {
            return false
        }
        // Audio link is notified only when the version is above 1.0.
        TwsDialogUtil.notifyToAudioLink(true)
        return true
    }

}

/** What [BleUtil.mCallback] answers: scan results and the pop-up service's setting results. */
interface BleScanAndServiceCallback : IBleScanCallback, PopUpServiceSdk.IServiceCallback
