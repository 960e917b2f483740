/*
 * Finds TWS earbuds for the device manager from two sources: Bluetooth devices the system reports
 * as connected, and BLE advertisements. startScan first records supported system-connected earbuds
 * as scanned devices and sets the shared scanning flag. It then registers a BLE callback, after a
 * throttle wait if scans restart too often. Each advertisement is mapped through the scan-data
 * transfer helper to a device type; broadcasting TWS ones become a ScanedDevice, stored once per
 * address and reported as new unless already paired. stopScan clears the flag, cancels any
 * throttle wait and unregisters the callback.
 */
package com.syretro.nebula.devices.tws.scan

import android.bluetooth.le.ScanResult
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.BleScanCallBack
import com.syretro.nebula.librarybase.utils.BleScanUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.link.BaseLinkHelper
import com.syretro.nebula.link.ILinkConnectHelper
import com.syretro.nebula.link.ILinkHelperScanDataTransfor
import com.obrevo.protocol.utils.DeviceInfo
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class TwsScanIml : BaseLinkHelper(), KoinComponent {
    private val TAG = "TwsScanIml"

    /**
     * Once mBleQuickStartCount reaches this value, the start waits out mDelayTime seconds before
     * registering the BLE callback.
     */
    private val mMaxQuickScanCount = 5    //蓝牙扫描连续5次之后检查频繁

    /**
     * Counts starts that each came less than 30 seconds after the previous one; reset to 0 by a
     * slower start or after a throttle wait.
     */
    private var mBleQuickStartCount = 0    //扫描连续5次启动次数

    /**
     * Length of the throttle wait in seconds; set back to 30 after each wait and on any start more
     * than 30 seconds after the last.
     */
    private var mDelayTime = 30      //多久之后再启动扫描->单位为秒,默认30秒

    /**
     * Countdown of the current throttle wait; cancelled by a newer throttled start or by stopScan.
     */
    private var mDelayJob: Job? = null //超时job

    /**
     * Epoch milliseconds of the last start, compared against 30,000 ms.
     */
    private var mLastBleStartTime = 0L

    private val mBroadcastFilterList = ArrayList<String>()

    /**
     * Copied into mBroadcastFilterList by initLinkHelper, skipping empty strings and ones already
     * present.
     */
    private val mBroadcastContent = mutableListOf("3355")

    /**
     * May be null, so every use below goes through a safe call.
     */
    private val mDeviceManagerSpi: IDeviceManagerSpi? = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

    /**
     * Loaded asynchronously from init; while still null, createBroadcastScanDevice treats every
     * device as not paired.
     */
    private var mPairedDeviceList: List<PairedDevice>? = null

    init {
        mScanModle = ScanModel.getBleScanModel()

        mCoroutineScope.launch(Dispatchers.IO) {
            mPairedDeviceList = mDeviceManagerSpi?.getPairedDeviceList()
        }
    }

    override fun initLinkHelper(
        context: Context,
        coroutineScope: CoroutineScope,
        iLinkHelperScanDataTransfor: ILinkHelperScanDataTransfor,
        iLinkConnectHelper: ILinkConnectHelper,
    ) {
        super.initLinkHelper(context, coroutineScope, iLinkHelperScanDataTransfor, iLinkConnectHelper)

        mBroadcastContent.forEach {
            if (!mBroadcastFilterList.contains(it) && !TextUtils.isEmpty(it)) {
                mBroadcastFilterList.add(it)
            }
        }
    }

    override fun isSupportScanModel(scanModel: Int): Boolean {
        // True only when every bit of mScanModle is also set in scanModel; were mScanModle 4,
        // scanModel 6 passes and 2 fails.
        return (scanModel and mScanModle) == mScanModle
    }

    override fun startScan() {
        //判断 System 中 已连接的设备
        createSysConnectedDevice()

        // Whether or not scanning was already on, the flag ends up true.
        mIsScanning.compareAndSet(false, true)

        mDeviceManagerSpi?.deleteScannedDevices(255)

        mCoroutineScope.launch(Dispatchers.Default) {
            // The gap is measured from the previous start, not the first one. With starts at 0,
            // 10, 20, 25, 28 and 29 seconds, the first resets the count to 0, since
            // mLastBleStartTime starts at 0. The next ones raise it to 1 through 5, so the sixth
            // start is throttled.
            if (System.currentTimeMillis() - mLastBleStartTime < 1000 * 30) {
                mBleQuickStartCount++
                mLastBleStartTime = System.currentTimeMillis()
                LogUtil.i("$TAG,mBleQuickStartCount:$mBleQuickStartCount,thread:${Thread.currentThread()}")
            } else {
                mLastBleStartTime = System.currentTimeMillis()
                mBleQuickStartCount = 0
                mDelayTime = 30

                LogUtil.d("$TAG,mBleQuickStartCount:0,超过30秒 重置}")
            }

            // Snapshot taken so the check and the log line use the same count.
            val quickScanCount = mBleQuickStartCount

            if (quickScanCount >= mMaxQuickScanCount) {
                LogUtil.w("$TAG,start ble scan time is too frequently delay 30 second,mBleQuickStartCount:$quickScanCount")

                // Cancels any earlier countdown so only one wait runs at a time.
                mDelayJob?.cancel()

                val limitTime = mDelayTime

                // Counts down the remaining delay once per second
                mDelayJob = this.launch job@ {
                    // Child of the start coroutine: it loops limitTime times with a one-second
                    // delay, so about 30 seconds by default, lowering mDelayTime as it goes.
                    var remind = limitTime

                    while (true) {
                        if (remind <= 0) return@job

                        delay(1000)

                        mDelayTime--

                        LogUtil.d("$TAG,mBleQuickStartCount:${mBleQuickStartCount},mDelayTime:${mDelayTime},remind:${remind}}")

                        --remind
                    }
                }

                // Suspends this start until the countdown finishes or is cancelled; stopScan
                // cancels it through mDelayJob.
                mDelayJob?.join()

                // After a wait, the throttle state starts fresh, so the next start counts from
                // zero.
                mLastBleStartTime = System.currentTimeMillis()
                mBleQuickStartCount = 0
                mDelayTime = 30

                // stopScan may have run during the wait; in that case the callback is not
                // registered.
                if (!mIsScanning.get()) return@launch
            }

            // Registered under TAG; stopScan unregisters with the same key.
            BleScanUtil.registerBleScanCallBack(TAG, object : BleScanCallBack {
                override fun onScanResult(bleScanResult: ScanResult, deviceInfo: DeviceInfo) {
                    createScanResultAndSend(bleScanResult, deviceInfo)
                }
            })
        }
    }

    private fun createScanResultAndSend(bleScanResult: ScanResult, deviceInfo: DeviceInfo) {
        // Each advertisement is handled in its own coroutine.
        mCoroutineScope.launch(Dispatchers.Default) {
            // Uppercased with Locale.ROOT so the lookup does not depend on the device locale; a
            // null code is looked up as an empty string.
            val shortPid = deviceInfo.productNameCode?.uppercase(Locale.ROOT)

            // The other earbud's MAC is the address this device is stored and reported under.
            val otherEarbudBTMac: String? = deviceInfo.earBudsInfo?.otherEarbudBTMac

            /* 蓝牙广播包中, 获取到 productNameCode (shortPid) 后, 判断当前 SDK 支持的设备中是否包含此 productNameCode (shortPid) 支持指定者的 deviceType */
            val deviceType = mLinkHelperScanDataTransfor?.getDeviceTypeByShortPid(shortPid ?: "")

            // Continues only if the advertisement says the earbud is broadcasting, the short pid
            // maps to a device type, and that pid's subtype is TWS.
            if (deviceInfo.earBudsInfo?.isBroadcasting == true && deviceType != null) {
                val pid = deviceType.pid
                if (pid != null && pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
                    createBroadcastScanDevice(deviceInfo, otherEarbudBTMac, deviceType)
                }
            }
        }
    }

    private fun createSysConnectedDevice() {
        mCoroutineScope.launch {
            if (!BlePermissionUtil.checkHasBleScanConnectPermission()) {
                LogUtil.d("$TAG permission not open ,return")
            }

            val context = mContext ?: return@launch

            val hasConnectedPermission: Boolean = BlePermissionUtil.checkHasBleScanConnectPermission()
            LogUtil.i("$TAG createSysConnectedDevice 是否有权限 ：$hasConnectedPermission")
            // Without Bluetooth scan/connect permission, no system devices are read.
            if (!hasConnectedPermission) return@launch

            // Logs every system-connected device, then keeps only those whose name TwsRepository
            // accepts as a supported TWS device.
            val scanBluetoothDeviceList = BluetoothUtil.getSystemConnectDevice()?.run {
                forEach {
                    LogUtil.d("$TAG createSysConnectedDevice 系统中连接的 name: ${it.name} , address: ${it.address}")
                }
                filter {
                    val sybeNexSupportTwsDevice = TwsRepository.isSybeNexSupportTwsDevice(it.name)
                    LogUtil.d("$TAG createSysConnectedDevice filter  name: ${it.name} , sybeNexSupportTwsDevice: $sybeNexSupportTwsDevice")
                    sybeNexSupportTwsDevice
                }
            }

            if (scanBluetoothDeviceList.isNullOrEmpty()) {
                LogUtil.w("$TAG 系统中没有连接的蓝牙设备 deviceTypeByPid is NULL")
                return@launch
            }

            scanBluetoothDeviceList.forEach {
                val devicePidByName = TwsRepository.getDevicePidByName(it.name)
                LogUtil.d("$TAG createSysConnectedDevice devicePidByName : $devicePidByName")
                // Extra data holds the pid resolved from the device name; devices whose name gives
                // no pid are skipped.
                val twsScanExtraBean = TwsScanExtraBean("1.0", devicePidByName)
                if (TextUtils.isEmpty(devicePidByName)) {
                    LogUtil.e("$TAG createSysConnectedDevice devicePidByName is null")
                } else {
                    val name = context.getString(R.string.module_device_manger_mac_address, it.address)
                    val pairedDevice: PairedDevice? = mDeviceManagerSpi?.getPairedDevice(
                        devicePidByName ?: "", it.address
                    )
                    LogUtil.i("$TAG createSysConnectedDevice 系统经典蓝牙已连接的设备 pairedDevice : $pairedDevice")
                    // Creates an entry only if the device is neither paired nor already scanned,
                    // so repeated startScan calls do not add duplicates.
                    if (pairedDevice == null) {
                        val scanedDevice = ServiceLoaderExt.loadFirstClass(
                            IDeviceManagerSpi::class.java
                        )?.getScanedDevice(it.address)

                        if (scanedDevice == null) {
                            // Stored with the BLE scan model and the extra bean as JSON.
                            mDeviceManagerSpi?.creatScanedDevice(
                                devicePidByName ?: "", it.address, JsonUtil.obj2JsonStr(twsScanExtraBean),
                                ScanModel.getBleScanModel()
                            )
                        } else {
                            LogUtil.e("$TAG 此设备已存在，不再添加")
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析并创建扫描蓝牙设备数据
     */
    private suspend fun createBroadcastScanDevice(broadcastDeviceInfo: DeviceInfo, address: String?, deviceType: DeviceType?) {
        val isInPairingMode = broadcastDeviceInfo.earBudsInfo?.isInPairingMode

        // The pairing-mode flag goes into the shared TwsDeviceManager map before any early return
        // below, so it is kept even for ignored devices.
        if (address != null && address.isNotEmpty() && isInPairingMode != null) {
            TwsDeviceManager.mTwsPairModeMap[address] = isInPairingMode
        }

        // Without a connect helper or device type, nothing is built.
        val helper = mLinkConnectHelper ?: return

        val devicePid = deviceType ?: return

        val mac = mContext?.getString(R.string.module_device_manger_mac_address, address)

        if (address != null) {
            val color: Int? = broadcastDeviceInfo.earBudsInfo?.color
            LogUtil.i("scan color:$color")
            // Firmware version, pid and color from the advertisement are serialized with Gson into
            // the device's extra data.
            val twsScanExtraBean = TwsScanExtraBean(
                broadcastDeviceInfo.earBudsInfo?.firmwareVersion,
                devicePid.pid,
                false,
                false,
                broadcastDeviceInfo.earBudsInfo?.color
            )
            val scanedDevice = ScanedDevice(
                devicePid, address, mac ?: "", Gson().toJson(twsScanExtraBean), helper
            )

            // The first advertisement per address wins. Later ones for that address are dropped
            // here, even if their color or firmware differ.
            if (mScanedScanedDeviceMap.containsKey(scanedDevice.mDeviceAddress)) {
                return
            }

            // Stored before the scanning check, so a result arriving after stopScan still occupies
            // its address.
            mScanedScanedDeviceMap.put(scanedDevice.mDeviceAddress, scanedDevice)

            if (!mIsScanning.get()) {
                LogUtil.w("$TAG,mIsScanning is :${mIsScanning.get()},do not refresh data")
                return
            }

            LogUtil.d("【设备连接step】1. 扫描到设备 回传给DeviceManager.device:$scanedDevice")

            // A device is reported as new only when no paired device has this address as its mDid.
            if (mPairedDeviceList?.find { pairedDevice -> pairedDevice.mDid == address } == null) {
                mLinkHelperScanDataTransfor?.onScanNewDevice(scanedDevice)
            } else {
                LogUtil.d("$TAG 耳机已在配对列表")
            }
        }
    }

    override fun stopScan(forceStop: Boolean) {
        // Only the first call after a start cancels the wait and unregisters; further calls just
        // log.
        if (mIsScanning.compareAndSet(true, false)) {
            mDelayJob?.cancel()
            BleScanUtil.unRegisterBleScanCallBack(TAG, forceStop)
        } else {
            LogUtil.w("$TAG,scan is already stoped!")
        }
    }
}
