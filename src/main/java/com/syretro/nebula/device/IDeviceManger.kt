/*
 * Defines the contract for a device manager that connects, disconnects and looks up devices by pid
 * and did, runs scans through AbsScanProcessor instances, and reports Wi-Fi, hotspot, Bluetooth
 * and network state. The interface itself extends SybenexDevice.ScanResultCallback, so an
 * implementation is the receiver of scan errors, results and state changes. It can expose them on
 * the three Flow getters that supersede the callback-taking getScanResult. Each add listener
 * method has a matching remove method, and network callbacks must be removed after use.
 */
package com.syretro.nebula.device

import android.net.ConnectivityManager
import com.syretro.nebula.process.AbsScanProcessor
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.flow.Flow

/**
 * 此为智能设备管理，管理所有的设备
 * @see SybenexDevice.ScanResultCallback 扫描结果回调
 */
interface IDeviceManger : SybenexDevice.ScanResultCallback {
    /**
     * The device arrives through callback rather than as a return value, and the argument is
     * nullable, so callers must handle a null device.
     */
    fun connectDevice(pid: String, did: String, callback: (SybenexDevice?) -> Unit)

    /**
     * 通过pid 搜索设备
     */
    @Deprecated(message = "instead getScanProcessorResult,getScanProcessorError,getScanProcessorChangeState ")
    fun getScanResult(pid: String, callback: SybenexDevice.ScanResultCallback)


    fun getScanProcessorResult(): Flow<List<SybenexDevice.IScannedDeviceInfo>>
    fun getScanProcessorError(): Flow<Int>
    fun getScanProcessorChangeState(): Flow<List<SybenexDevice.ScanResultCallback.ScanState>>

    /**
     * 根据pid获取设备
     */
    fun getDevice(pid: String): SybenexDevice?


    /**
     * 断开
     */
    fun disConnectDevice(pid: String, did: String)

    /**
     * Takes only pid, unlike disConnectDevice, which also needs the device id did.
     */
    fun disconnectDeviceByDeviceType(pid: String)

    /**
     * 停止扫描
     */
    fun stopScan(pid: String)

    fun getWirelessType(sybenexDevice: SybenexDevice): Int

    fun getSybenexDeviceDisplayNameMap(): HashMap<String, SybenexDevice>

    fun getScanProcess(sybenexDevice: SybenexDevice): AbsScanProcessor?
    fun getScanProcessorId(sybenexDevice: SybenexDevice): Int

    /**
     * 添加网络监听 如 wifi状态，蜂窝网络等监听
     * 注意使用完毕后，通过 [removeNetworkCallback] 移除监听
     */
    fun addNetworkCallback(callback: ConnectivityManager.NetworkCallback)

    /**
     * 移除网络监听
     */
    fun removeNetworkCallback(callback: ConnectivityManager.NetworkCallback)

    /**
     * Declared as Any, so callers must cast it to a concrete type before calling anything on it.
     */
    val bleScanTool: Any

    /**
     * 开始蓝牙扫描
     */
    fun startBleScanAndConnect(
        absScanProcessor: AbsScanProcessor,
        useKolunScan: Boolean,
        productSubTypeList: ArrayList<Byte>,
        minRssi: Int,
        needAutoConnect: Boolean,
        scanModeLowLatency: Int,
        needAllResult: Boolean
    ): Boolean

    /**
     * 停止蓝牙扫描
     */
    fun stopBleScan(absScanProcessor: AbsScanProcessor): Unit

    /**
     * 添加WiFi开关变化监听 (1: on, 2: off)
     */
    fun addWifiStateChangeListener(onWifiStateChange: (Any?) -> Unit)

    /**
     * 移除WiFi开关变化监听
     */
    fun removeWifiStateChangeListener(onWifiStateChange: (Any?) -> Unit)

    /**
     * Unlike the Wi-Fi and Bluetooth listeners, which receive a single Any?, hotspot listeners
     * receive a mutable list of nullable Booleans.
     */
    fun addApStateChangeListener(onApStateChange: (MutableList<Boolean?>) -> Unit)

    fun removeApStateChangeListener(onApStateChange: (MutableList<Boolean?>) -> Unit)

    fun isWifiConnected(): Boolean

    fun isWifiEnable(): Boolean

    fun isBluetoothEnable(): Boolean

    fun addBluetoothStateChangeListener(onApStateChange: (Any?) -> Unit)

    fun removeBluetoothStateChangeListener(onApStateChange: (Any?) -> Unit)

    fun isApEnable(): Boolean

    /**
     * Successors of ScanResultCallback's deprecated callbacks, so the manager itself receives scan
     * errors, results and state changes.
     */
    fun onScanError(wirelessType: Int, scanProcessorWirelessChannel: Int, errorCode: Int)

    /**
     * Receives one device per call, whereas getScanProcessorResult emits whole lists.
     */
    fun onScanResult(
        wirelessType: Int,
        scanProcessorWirelessChannel: Int,
        scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo
    )

    fun onScanStateChange(
        wirelessType: Int,
        scanProcessorWirelessChannel: Int,
        newState: SybenexDevice.ScanResultCallback.ScanState
    )

    companion object {
        // These match the (1: on, 2: off) codes documented on addWifiStateChangeListener, and the
        // Bluetooth constants below reuse the same 1/2 pair.
        const val WIFI_STATE_ENABLE = 1
        const val WIFI_STATE_DISABLE = 2
        // Hotspot codes use their own numbering (13 open, 11 close), not the 1/2 pair, so they
        // must not be compared against the Wi-Fi or Bluetooth constants.
        const val HOT_SPOT_OPEN = 13
        const val HOT_SPOT_CLOSE = 11
        const val BLUETOOTH_STATE_ENABLE = 1
        const val BLUETOOTH_STATE_DISABLE = 2

        // Calling toInt on an Int literal changes nothing. Sub-type and type codes share one
        // numeric space, so 0x04 is both DEVICE_SUB_TYPE_LIGHT and DEVICE_TYPE_ELECTRONIC. A value
        // is only meaningful once you know which kind it is.
        const val DEVICE_SUB_TYPE_WATCH = 0x00.toInt()
        const val DEVICE_SUB_TYPE_TWS = 0x02.toInt()
        const val DEVICE_SUB_TYPE_BRAND = 0x01.toInt()
        const val DEVICE_SUB_TYPE_AUDIO = 0x03.toInt()
        const val DEVICE_SUB_TYPE_LIGHT = 0x04.toInt()
        const val DEVICE_SUB_TYPE_FAN = 0x06.toInt()
        const val DEVICE_SUB_TYPE_TV = 0x07.toInt()
        const val DEVICE_SUB_TYPE_MATTER = 0x10.toInt()
        const val DEVICE_SUB_TYPE_MIFI = 0x08.toInt()
        const val DEVICE_SUB_TYPE_CPE = 0x09.toInt()
        const val DEVICE_SUB_TYPE_NOTEPAD = 0x0A.toInt()
        const val DEVICE_SUB_TYPE_ROUTER = 0x0B.toInt()
        const val DEVICE_TYPE_ROUTER = 0x05.toInt()
        const val DEVICE_SUB_TYPE_GATEWAY = 0x0C.toInt()
        const val DEVICE_SUB_TYPE_PLUG = 0x10.toInt()
        const val DEVICE_TYPE_WEARABLE = 0x00.toInt()
        const val DEVICE_TYPE_ELECTRONIC = 0x04.toInt()
        const val DEVICE_TYPE_MEDIA = 0x01.toInt()
        const val DEVICE_TYPE_HOME = 0x02.toInt()
        const val DEVICE_TYPE_ILLUMINATION = 0x03.toInt()

        // Bluetooth-family channels sit at 0 to 3, Wi-Fi-family channels at 16 to 18, the combined
        // channel at 49 and none at 255.
        const val WIRELESS_CHANNEL_BT = 0
        const val WIRELESS_CHANNEL_BLE = 1
        const val WIRELESS_CHANNEL_BLE_MESH = 2
        const val WIRELESS_CHANNEL_BLE_BT = 3
        const val WIRELESS_CHANNEL_WIFI = 16
        const val WIRELESS_CHANNEL_WIFI_AP = 17
        const val WIRELESS_CHANNEL_WIFI_STA = 18
        const val WIRELESS_CHANNEL_BT_BLE_WIFI = 49
        const val WIRELESS_CHANNEL_NONE = 255

        // Scan channels run from 110 to 140 in steps of 10, a range that overlaps none of the
        // wireless channel codes above.
        const val WIRELESS_SCAN_CHANNEL_BLE = 110
        const val WIRELESS_SCAN_CHANNEL_WIFI = 120
        const val WIRELESS_SCAN_CHANNEL_AP = 130
        const val WIRELESS_SCAN_CHANNEL_GPS = 140
        /**
         * 扫描默认超时时间 毫秒
         */
        const val DEFAULT_SCAN_TIME: Long = 90 * 1000

        // Manufacturer and brand codes both start at 0, so a bare number cannot tell which list it
        // belongs to.
        const val MANUFACTURE_TRANSSION = 0
        const val MANUFACTURE_SKYWORTH = 1
        const val MANUFACTURE_CHANGHONG = 2
        const val MANUFACTURE_YOUCHUANGYI = 3

        const val BRAND_ORAIMO = 0
        const val BRAND_SYINIX = 1
        const val BRAND_ITEL = 2
        const val BRAND_TECNO = 3
        const val BRAND_INFINIX = 4
        const val BRAND_BOOMPLAY = 5
    }

}
