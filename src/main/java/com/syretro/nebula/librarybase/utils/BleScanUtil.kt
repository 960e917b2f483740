/*
 * Shares one BLE scan among any number of listeners keyed by tag. Registering stores the listener
 * and, only when no scan tool exists yet, builds one and starts it with mScanCallback, which
 * relays each result on an IO coroutine to every stored listener. Unregistering removes a tag;
 * force stops the scan at once and drops all listeners, otherwise the scan stops ten seconds after
 * the map empties, and only if it is still empty then. Registration is refused when the Bluetooth
 * permissions for the running Android version are missing.
 */
package com.syretro.nebula.librarybase.utils

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.syretro.nebula.librarybase.app.CommonApplication
import com.obrevo.protocol.ble.BleScanFilter
import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.utils.DeviceInfo
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BleScanUtil {

    private val TAG = BleScanUtil::class.java.simpleName

    /**
     * Null means no scan is running; registration creates it and both stop paths reset it to null,
     * so the next registration starts a fresh scan.
     */
    private var mBleScanTool: BleScanTool? = null

    /**
     * Keyed by tag, so registering an existing tag replaces its listener instead of adding a
     * second one; being concurrent, the IO relay can iterate it while tags are added or removed.
     */
    private val mCallBackMap = ConcurrentHashMap<String, BleScanCallBack>()

    /**
     * Each result gets its own IO coroutine, so deliveries may overlap or arrive out of order; an
     * exception from one listener is logged and ends delivery of that result to the listeners
     * after it.
     */
    private val mScanCallback: (BleScanResult: ScanResult, deviceInfo: DeviceInfo) -> Unit = { bleScanResult: ScanResult, deviceInfo: DeviceInfo ->
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val device = bleScanResult.device
                // The name is used only for the log line; a null name skips the log, but listeners
                // are still called.
                val deviceName = getDeviceNameSafely(device)
                if (deviceName != null) {
                    LogUtil.d("$TAG,registerBleScanCallBack 扫描到的设备:address:" + bleScanResult.device.address + " name:" + deviceName)
                }
                val entries = mCallBackMap.entries
                val iterator = entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    next.value.onScanResult(bleScanResult, deviceInfo)
                }
            } catch (e: SecurityException) {
                LogUtil.e("$TAG,mScanCallback SecurityException: ${e.message}")
            } catch (e: Exception) {
                LogUtil.e("$TAG,mScanCallback Exception: ${e.message}")
            }
        }
    }

    /**
     * On Android 12 and later the name needs BLUETOOTH_CONNECT, so without it null is returned;
     * earlier versions read it directly, and a SecurityException also yields null.
     */
    @SuppressLint("MissingPermission")
    private fun getDeviceNameSafely(device: BluetoothDevice): String? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        CommonApplication.application,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    device.name
                } else {
                    LogUtil.w("$TAG,getDeviceNameSafely Missing BLUETOOTH_CONNECT permission")
                    null
                }
            } else {
                device.name
            }
        } catch (e: SecurityException) {
            LogUtil.e("$TAG,getDeviceNameSafely SecurityException: ${e.message}")
            null
        }
    }

    /**
     * 检查是否有蓝牙扫描所需的权限
     */
    fun hasBluetoothPermissions(context: Context): Boolean {
        // Both permissions of the version's pair must be granted; for example, BLUETOOTH_SCAN
        // granted but BLUETOOTH_CONNECT denied gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上需要新权限
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 12 以下需要位置权限
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
        }
    }

    @Synchronized
    fun registerBleScanCallBack(tag: String, callBack: BleScanCallBack) {
        LogUtil.d("$TAG,registerBleScanCallBack tag:$tag")

        // 检查权限
        if (!hasBluetoothPermissions(CommonApplication.application)) {
            LogUtil.e("$TAG,registerBleScanCallBack Missing Bluetooth permissions")
            // The listener is not stored, so it never receives results; the caller is not told
            // beyond the log.
            return
        }

        // Stored before the null check, so a listener added while a scan runs joins it without a
        // restart.
        mCallBackMap[tag] = callBack
        if (mBleScanTool == null) {
            mBleScanTool = BleScanTool(CommonApplication.application).apply {
                setIsNeedAllScanResult(true)
            }
            val scanFilter = BleScanFilter().apply {
                setProductSubTypeList(ArrayList())
                setMinRssi(-200)
            }

            LogUtil.d("$TAG,registerBleScanCallBack startScanAndConnect")
            // Reached only when the tool was null, so repeated registrations share this one scan
            // and its single mScanCallback.
            mBleScanTool?.startScanAndConnect(
                false, scanFilter, false, 2, mScanCallback
            )
        }
    }

    fun unRegisterBleScanCallBack(tag: String, force: Boolean) {
        LogUtil.d("$TAG,unRegisterBleScanCallBack tag:$tag force:$force")
        // Removing a tag that is not registered changes nothing.
        mCallBackMap.remove(tag)
        // Force tears down the shared scan even while other tags are registered, and clears them,
        // so they get no further results.
        if (force) {
            mBleScanTool?.stopScan()
            mBleScanTool = null
            mCallBackMap.clear()
            LogUtil.d("$TAG,unRegisterBleScanCallBack force stopScan")
        } else {
            if (mCallBackMap.isEmpty()) {
                // The stop waits ten seconds so a listener that registers again soon reuses the
                // running scan; the map is rechecked under the BleScanUtil lock, the same lock
                // @Synchronized registration takes, so a registration in that window keeps the
                // scan alive.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(10 * 1000)
                    synchronized(BleScanUtil) {
                        if (mCallBackMap.isEmpty()) {
                            mBleScanTool?.stopScan()
                            mBleScanTool = null
                            LogUtil.d("$TAG,unRegisterBleScanCallBack stopScan")
                        }
                    }
                }
            }
        }
    }
}
