/*
 * Guides the user through turning on wireless switches and granting the permissions a device scan
 * needs, then reports the result to the caller as one array of permission states.
 * showPermissionDialogs derives a wireless channel from the pid and launches one path on
 * MainScope: Bluetooth, Wi-Fi, or camera plus full scan. Each check*AndApply step creates its own
 * Channel and suspends on receiveCatching until a helper or dialog callback sends to it or cancels
 * it. The set*State methods re-read system state into mPermissionArr, which every path hands to
 * mResultCallback. destroy dismisses the dialogs and releases the per-permission helpers.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.content.Context

import androidx.fragment.app.Fragment

import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/*
 * 权限申请引导UI工具类
 */
class PermissionHelper constructor(private val fragment: Fragment) {
    /**
     * Prefix for every log line written by this class.
     */
    internal val TAG = "PermissionHelper"

    // 不同的PermissionType代表不同的权限状态，对应数字
    // PermissionHelper中维护一个Int数组，值表示不同权限状态
    // 引导页面需维护的权限：findLocation,crossLocation,bluetoothSwitch,bluetoothConnect,wifiSwitch,nearbyWifiDevices
    internal var mPermissionArr: Array<Int?> = arrayOfNulls<Int>(PermissionType.values().size)

    /**
     * 255 is the value used when there is no pid, and showPermissionDialogs routes it to the full
     * scan path.
     */
    private var mWirelessChannel = 255
    /**
     * Read when a path finishes, not when it starts. A scan still running from an earlier
     * showPermissionDialogs call therefore reports to whichever callback is stored at that moment.
     */
    internal var mResultCallback: ((Array<Int?>) -> Unit)? = null

    /**
     * Every scan path runs in this scope, so the suspending checks resume on the main thread where
     * dialogs are shown.
     */
    internal var mScope = MainScope()

    /**
     * The dialogs are kept so destroy can dismiss any that are still on screen.
     */
    private var mBleDialog: PromptDialog? = null
    private var mWifiDialog: PromptDialog? = null
    private var mGpsSwitchDialog: PromptDialog? = null
    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null
    private var mWifiPermissionHelper: WifiPermissionHelper? = null
    private var mGpsPermissionHelper: GpsPermissionHelper? = null
    internal var mLocationPermissionHelper: LocationPermissionHelper? = null
    private var mCameraPermissionHelper: CameraPermissionHelper? = null

    /**
     * The helpers are built from the same fragment before initAllPermissionState runs, so the
     * array already reflects the current system state before any dialog appears.
     */
    init {
        // 处理蓝牙权限
        mBlePermissionApplyHelper = BlePermissionApplyHelper(fragment)
        // 处理wifi权限
        mWifiPermissionHelper = WifiPermissionHelper(fragment)
        // 处理GPS权限
        mGpsPermissionHelper = GpsPermissionHelper(fragment)
        // 处理位置权限
        mLocationPermissionHelper = LocationPermissionHelper(fragment)
        // 处理摄像头权限
        mCameraPermissionHelper = CameraPermissionHelper(fragment)

        initAllPermissionState()
    }

    /**
     * Each call writes its own slots, so the order of these calls does not change the result.
     */
    private fun initAllPermissionState() {
        setLocationPermissionState()
        setBlePermissionState()
        setWifiPermissionState()
        setGpsPermission()
    }

    /**
     * A null or empty pid maps to 255, which selects the full scan. Any other pid is converted by
     * the getWirelessChannel extension.
     */
    private fun getWirelessChannelByPid(pid: String?): Int {
        return if (pid.isNullOrEmpty()) {
            255
        } else {
            pid.getWirelessChannel()
        }
    }

    /**
     * Channel routing: 0, 1 and 3 run the Bluetooth path; 16, 17 and 18 run the Wi-Fi path; 49 and
     * 255 run the optional camera check and then the full scan. Any other value matches no branch,
     * and the callback is never invoked. Example: pid = null gives 255, which leads to the full
     * scan.
     */
    fun showPermissionDialogs(pid: String? = null, isMatter: Boolean = false, resultCallback: ((Array<Int?>) -> Unit)) {
        if (mResultCallback != null) {
            mResultCallback = null
        }
        mResultCallback = resultCallback
        mWirelessChannel = getWirelessChannelByPid(pid)
        LogUtil.i("$TAG,pid : $pid , mWirelessChannel : $mWirelessChannel , WirelessType.WIRELESS_CHANNEL_WIFI:1 , isMatter: $isMatter")
        when (mWirelessChannel) {
            0, 1, 3 -> {
                // 蓝牙类型扫描绑定
                mScope.launch {
                    bleTypeScan()
                }
            }

            16, 17, 18 -> {
                mScope.launch {
                    wifiTypeScan()
                }
            }

            // Both calls suspend in the same coroutine, so the camera request finishes before
            // fullTypeScan starts.
            49, 255 -> {
                mScope.launch {
                    // 先去检测摄像头权限
                    if (isMatter) {
                        cameraTypeScan()
                    }
                    // 再去检测其他权限
                    fullTypeScan()
                }
            }
        }
    }

    /**
     * 蓝牙类型扫描引导检查
     */
    private suspend fun bleTypeScan() {
        LogUtil.i("$TAG 蓝牙类型扫描 start check permission")
        // needApplyLocation = true makes this path ask for location itself, because no separate
        // location step runs here.
        checkBleAndApply(needApplyLocation = true)
        LogUtil.i("$TAG 蓝牙类型扫描权限检查完成mPermissionArr ：$mPermissionArr")
        // 回调，相关权限各自的申请结果
        mResultCallback?.invoke(mPermissionArr)
    }

    /**
     * wifi类型扫描引导检查
     */
    private suspend fun wifiTypeScan() {
        LogUtil.i("$TAG Wifi类型扫描 start check permission")
        checkWifiAndApply(needApplyLocation = true)
        LogUtil.i("$TAG Wifi类型扫描权限检查完成mPermissionArr ：$mPermissionArr")
        // 回调，相关权限各自的申请结果
        mResultCallback?.invoke(mPermissionArr)
    }


    /**
     * 扫描之前的权限检测引导
     */
    private suspend fun fullTypeScan() {
        // 启动扫描进行权限检查，先检查GPS是否打开
        val gpsEnable: Boolean = GpsPermissionUtil.checkGpsEnable()
        // Records the GPS slot before any dialog is shown, so a report made on decline still
        // carries the current GPS state.
        setGpsPermission()
        LogUtil.i("$TAG 全类型扫描 GPS是否打开checkGpsEnable：$gpsEnable")
        // When GPS is off, this method returns as soon as the dialog is shown. The report is then
        // made later from the dialog or settings callback instead of from the coroutine.
        if (!gpsEnable) {
            LogUtil.i("$TAG 全类型扫描 fragment.isAdded：${fragment.isAdded}")
            if (fragment.isAdded) {
                mGpsSwitchDialog = PermissionDialog.getGpsSwitchDialog(fragment.requireContext()) {
                    if (it) {
                        mGpsPermissionHelper?.applyOpenGps { gpsResult ->
                            // The slot was set while GPS was off; read it again now the settings
                            // screen has closed.
                            setGpsPermission()
                            if (gpsResult) {
                                // The GPS callback is not a suspend context, so a new coroutine is
                                // needed to run the suspending permission steps.
                                mScope.launch {
                                    applyFullPermission()
                                    LogUtil.i("$TAG 全类型扫描权限检查完成mPermissionArr ：$mPermissionArr")
                                    // 回调，相关权限各自的申请结果
                                    mResultCallback?.invoke(mPermissionArr)
                                }
                            } else {
                                // GPS is still off, so the location, Wi-Fi and Bluetooth steps are
                                // skipped and the current state is reported as is.
                                mResultCallback?.invoke(mPermissionArr)
                            }
                        }
                    } else {
                        // The user declined the GPS dialog, so the current state is reported
                        // without asking for anything else.
                        mResultCallback?.invoke(mPermissionArr)
                    }
                }
            } else {
                // 回调，相关权限各自的申请结果
                mResultCallback?.invoke(mPermissionArr)
            }
        } else {
            applyFullPermission()
            LogUtil.i("$TAG 全类型扫描权限检查完成mPermissionArr ：$mPermissionArr")
            // 回调，相关权限各自的申请结果
            mResultCallback?.invoke(mPermissionArr)
        }
    }

    /**
     * Runs in this order: location, then Wi-Fi, then Bluetooth. Each step waits for its channel
     * before the next one starts. Location is already handled by the first step, so the later two
     * get needApplyLocation = false.
     */
    private suspend fun applyFullPermission() {
        checkLocationAndApply()
        checkWifiAndApply(needApplyLocation = false)
        checkBleAndApply(needApplyLocation = false)
    }

    /**
     * Follows the same channel pattern as the other checks. Cancelling the channel makes
     * receiveCatching return a closed result at once; otherwise the wait lasts until the helper's
     * callback sends. The camera result is not written into mPermissionArr.
     */
    private suspend fun checkCameraAndApply() {
        val missPermissionChannel = Channel<Boolean>()
        if (CameraPermissionUtil.checkHasCameraPermission()) {
            missPermissionChannel.cancel()
        } else {
            mCameraPermissionHelper?.applyGetCameraPermission {
                missPermissionChannel.trySend(true)
            }
        }
        missPermissionChannel.receiveCatching()
    }

    /**
     * 位置和wifi权限逻辑
     * 1、申请打开wifi开关
     * 2、申请位置和wifi权限
     */
    private suspend fun checkWifiAndApply(needApplyLocation: Boolean) {

        LogUtil.i("$TAG start wifi switchIsOpen needApplyLocation : ${needApplyLocation}")

        // Closed immediately when nothing needs asking, or resolved by a send from whichever
        // callback finishes the last request.
        val missPermissionChannel = Channel<Boolean>()

        // 检查wifi开关以及wifi扫描权限
        val switchIsOpen: Boolean = WifiPermissionUtil.checkWifiSwitchIsOpen()
        LogUtil.i("$TAG start wifi switchIsOpen : ${switchIsOpen}")
        val wifiScanPermission: Boolean = WifiPermissionUtil.checkHasNearbyWifiDevicePermission()
        // 需要检测wifi开关和wifi扫描权限，如果wifi开关未打开，则需要申请打开wifi开关
        // 再检测wifi扫描权限
        if (!switchIsOpen && fragment.isAdded) {
            mWifiDialog = PermissionDialog.getWifiSwitchDialog(fragment.requireContext()) {
                if (it) {
                    // 根据是否需要位置权限，申请位置权限
                    if (needApplyLocation) {
                        val crossLocationPermission: Boolean = LocationPermissionUtil.checkHasCrossLocationPermission()
                        val findLocationPermission: Boolean = LocationPermissionUtil.checkHasFindLocationPermission()
                        if (!crossLocationPermission || !findLocationPermission) {
                            // Location is requested before the switch. If it is denied, the switch
                            // request is skipped and the Wi-Fi slots are refreshed before the wait
                            // ends.
                            mLocationPermissionHelper?.applyGetLocationPermission { locationResult ->
                                setLocationPermissionState()
                                LogUtil.i("$TAG  checkWifiAndApply 申请打开wifi result:$locationResult ")
                                if (locationResult) {
                                    applyOpenWifiSwitch(wifiScanPermission, needApplyLocation, missPermissionChannel)
                                } else {
                                    setWifiPermissionState()
                                    missPermissionChannel.trySend(true)
                                }
                            }
                        } else {
                            applyOpenWifiSwitch(wifiScanPermission, needApplyLocation, missPermissionChannel)
                        }
                    } else {
                        applyOpenWifiSwitch(wifiScanPermission, needApplyLocation, missPermissionChannel)
                    }
                } else {    // 取消申请
                    mScope.launch {
                        setWifiPermissionState()
                        missPermissionChannel.cancel()
                    }
                }
            }
        } else {
            if (needApplyLocation) {
                // 检测当前是否有位置权限、没有则先申请位置权限，再申请wifi权限
                val crossLocationPermission: Boolean = LocationPermissionUtil.checkHasCrossLocationPermission()
                val findLocationPermission: Boolean = LocationPermissionUtil.checkHasFindLocationPermission()
                if (!crossLocationPermission || !findLocationPermission) {
                    // After the location request, nearby Wi-Fi permission is re-checked and
                    // requested only if it is still missing.
                    mLocationPermissionHelper?.applyGetLocationPermission { locationResult ->
                        setLocationPermissionState()
                        // 如果没有Wifi扫描权限，尝试申请
                        if (!WifiPermissionUtil.checkHasNearbyWifiDevicePermission()) {
                            mWifiPermissionHelper?.applyOpenNearbyWifiDevicePermission(needApplyLocation) { nearbyWifiResult ->
                                setWifiPermissionState()
                                missPermissionChannel.trySend(true)
                            }
                        } else {
                            setWifiPermissionState()
                            missPermissionChannel.cancel()
                        }
                    }
                } else {
                    setWifiPermissionState()
                    missPermissionChannel.cancel()
                }
            } else {
                // 检测当前是否有wifi扫描权限、没有才进行申请
                if (!WifiPermissionUtil.checkHasNearbyWifiDevicePermission()) {
                    mWifiPermissionHelper?.applyOpenNearbyWifiDevicePermission(needApplyLocation) {
                        setWifiPermissionState()
                        missPermissionChannel.trySend(true)
                    }
                } else {
                    setWifiPermissionState()
                    missPermissionChannel.cancel()
                }
            }

        }
        missPermissionChannel.receiveCatching()
    }

    /**
     * Opens the Wi-Fi switch through the helper. Nearby Wi-Fi permission is then requested only if
     * it was missing in the earlier snapshot and the switch callback reported success. Every
     * branch ends by sending true, which releases the waiting checkWifiAndApply.
     */
    internal fun applyOpenWifiSwitch(wifiScanPermission: Boolean, needApplyLocation: Boolean, missPermissionChannel: Channel<Boolean>) {
        mWifiPermissionHelper?.applyOpenWifiSwitch {
            setWifiPermissionState()
            if (!wifiScanPermission && it) {
                mWifiPermissionHelper?.applyOpenNearbyWifiDevicePermission(needApplyLocation) {
                    setWifiPermissionState()
                    missPermissionChannel.trySend(true)
                }
            } else {
                setWifiPermissionState()
                missPermissionChannel.trySend(true)
            }
        }
    }

    /**
     * Requests location only when the fine or coarse permission is missing. The slots are
     * refreshed from the system after the request, whatever locationResult says.
     */
    private suspend fun checkLocationAndApply() {
        val missPermissionChannel = Channel<Boolean>()
        val findLocationPermission = LocationPermissionUtil.checkHasFindLocationPermission()
        val crossLocationPermission = LocationPermissionUtil.checkHasCrossLocationPermission()
        LogUtil.i("$TAG checkLocationAndApply findLocationPermission : $findLocationPermission , crossLocationPermission : $crossLocationPermission")
        if (findLocationPermission && crossLocationPermission) {
            setLocationPermissionState()
            missPermissionChannel.cancel()
        } else {
            mLocationPermissionHelper?.applyGetLocationPermission { locationResult ->
                LogUtil.i("$TAG checkLocationAndApply 接收到的位置权限结果：${locationResult}")
                setLocationPermissionState()
                missPermissionChannel.trySend(true)
            }
        }
        missPermissionChannel.receiveCatching()
    }

    internal suspend fun cameraTypeScan() {
        LogUtil.i("$TAG 摄像头扫描 start cameraTypeScan")
        // 检测当前是否有摄像头权限
        checkCameraAndApply()
    }

    /**
     * Bluetooth flow: when the switch is off, a dialog offers to open it. When the switch is
     * already on, only the scan and connect permission is requested, and only if it is missing.
     * needApplyLocation is forwarded to the helper in both cases.
     */
    private suspend fun checkBleAndApply(needApplyLocation: Boolean) {
        val missPermissionChannel = Channel<Boolean>()
        val bleSwitchIsOpen = BlePermissionUtil.checkBleSwitchIsOpen()
        val checkHasBleScanConnectPermission = BlePermissionUtil.checkHasBleScanConnectPermission()
        // Refreshing the slots here keeps them current even when the method returns early below.
        setBlePermissionState()

        if (!bleSwitchIsOpen) {
            val context:Context?
            try {
                context = fragment.requireContext()
            } catch (e:Exception){
                LogUtil.e("${TAG}# requireContext error:$e")
                return
            }

            // context was assigned inside the try, so the non-null assertion holds here.
            mBleDialog = PermissionDialog.getBleDialog(context!!) {
                if (it) {
                    mBlePermissionApplyHelper?.applyOpenBleSwitch(needApplyLocation) {
                        setBlePermissionState()
                        missPermissionChannel.trySend(true)
                    }
                } else {
                    setBlePermissionState()
                    missPermissionChannel.cancel()
                }
            }
        } else {
            if (!checkHasBleScanConnectPermission) {
                mBlePermissionApplyHelper?.applyBleConnectPermission(needApplyLocation) {
                    setBlePermissionState()
                    missPermissionChannel.trySend(true)
                }
            } else {
                setBlePermissionState()
                missPermissionChannel.cancel()
            }

        }
        missPermissionChannel.receiveCatching()
    }

    /**
     * Dismisses all three dialogs, destroys each helper and clears the callback, so a flow that
     * finishes afterwards reports nothing. The helper fields become null, and later helper calls
     * through ?. do nothing.
     */
    fun destroy() {
        mBleDialog?.dismiss()
        mBleDialog = null

        mWifiDialog?.dismiss()
        mWifiDialog = null

        mGpsSwitchDialog?.dismiss()
        mGpsSwitchDialog = null

        mBlePermissionApplyHelper?.destroy()
        mBlePermissionApplyHelper = null

        mGpsPermissionHelper?.destroy()
        mGpsPermissionHelper = null

        mLocationPermissionHelper?.destroy()
        mLocationPermissionHelper = null

        mWifiPermissionHelper?.destroy()
        mWifiPermissionHelper = null

        mResultCallback = null

        mCameraPermissionHelper?.destroy()
        mCameraPermissionHelper = null
    }


    /**
     * 位置权限变更刷新
     */
    internal fun setLocationPermissionState() {
        val findLocationPermission: Boolean = LocationPermissionUtil.checkHasFindLocationPermission()
        val crossLocationPermission: Boolean = LocationPermissionUtil.checkHasCrossLocationPermission()
        // Example: fine granted and coarse denied leaves FIND_LOCATION.byteValue in the first slot
        // and 0 in the second.
        mPermissionArr[PermissionType.FIND_LOCATION.ordinal] = if (findLocationPermission) PermissionType.FIND_LOCATION.byteValue else 0
        mPermissionArr[PermissionType.CROSS_LOCATION.ordinal] = if (crossLocationPermission) PermissionType.CROSS_LOCATION.byteValue else 0
    }

    /**
     * 蓝牙开关变更刷新
     */
    internal fun setBlePermissionState() {
        val bleSwitchIsOpen: Boolean = BlePermissionUtil.checkBleSwitchIsOpen()
        val bleConnectPermission: Boolean = BlePermissionUtil.checkHasBleScanConnectPermission()
        mPermissionArr[PermissionType.BLUETOOTH_SWITCH.ordinal] = if (bleSwitchIsOpen) PermissionType.BLUETOOTH_SWITCH.byteValue else 0
        mPermissionArr[PermissionType.BLUETOOTH_CONNECT.ordinal] = if (bleConnectPermission) PermissionType.BLUETOOTH_CONNECT.byteValue else 0
        // 蓝牙扫描
        mPermissionArr[PermissionType.BLUETOOTH_SCAN.ordinal] = if (bleConnectPermission) PermissionType.BLUETOOTH_SCAN.byteValue else 0
    }

    /**
     * wifi开关变更刷新
     */
    internal fun setWifiPermissionState() {
        val switchIsOpen: Boolean = WifiPermissionUtil.checkWifiSwitchIsOpen()
        LogUtil.i("$TAG start wifi switchIsOpen : ${switchIsOpen}")
        val wifiScanPermission: Boolean = WifiPermissionUtil.checkHasNearbyWifiDevicePermission()
        // set(index, value) is the same as the indexed assignment used in the other set*State
        // methods.
        mPermissionArr.set(PermissionType.WIFI_SWITCH.ordinal, if (switchIsOpen) PermissionType.WIFI_SWITCH.byteValue else 0)
        mPermissionArr.set(PermissionType.NEARBY_WIFI_DEVICES.ordinal, if (wifiScanPermission) PermissionType.NEARBY_WIFI_DEVICES.byteValue else 0)
    }

    /**
     * gps开关变更刷新
     */
    private fun setGpsPermission() {
        // Writes only the GPS switch slot. It is re-run before and after the GPS dialog so the
        // report reflects any change made in settings.
        mPermissionArr[PermissionType.GPS_SWITCH.ordinal] = if (GpsPermissionUtil.checkGpsEnable()) PermissionType.GPS_SWITCH.byteValue else 0
    }

}
