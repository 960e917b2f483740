/*
 * Exposes Bluetooth scanning, bonding, A2DP connection and device lookups to other processes
 * through a bound AIDL service. Most binder methods check their string arguments, clear the
 * caller's identity, and delegate to a lazily created scan controller, BluetoothConnectManager or
 * BluetoothProfileHelper, restoring the identity in a finally block. Device results are built by
 * the companion functions, which turn a platform BluetoothDevice into a WlsBluetoothDevice and
 * read battery level and connection state by reflection on hidden BluetoothAdapter and
 * BluetoothDevice methods. onCreate prepares the connect manager and profile helper, and the
 * system runs it before onBind, so these are set up before any binder call arrives.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.transsion.iotservice.basesdk.aidl.bean.ObrevoSeriviceInfoEntity
import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback
import com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothConnectManager
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan.BleScanServiceAidlCallback
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan.ServiceBleScanContorller
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class IotBleService : Service() {
    /**
     * Evaluated once, when the service object is constructed, by comparing Binder.getCallingUid()
     * with 1000; any exception yields false, and onBind uses this to decide whether to hand out
     * the binder at all.
     */
    private val isSystemApp: Boolean = try {
        val uid = Binder.getCallingUid()
        uid == 1000
    } catch (e: Exception) {
        false
    }

    /**
     * Created on the first scan-related binder call, so clients that only bond or query devices
     * never build it.
     */
    private val mServiceBleScanContorller: ServiceBleScanContorller by lazy {
        ServiceBleScanContorller(applicationContext)
    }

    /**
     * A single binder instance is shared by every client that binds.
     */
    private val mBinder = IotBleServiceBinder()

    /**
     * Stub is the generated Binder subclass, so clearCallingIdentity and restoreCallingIdentity
     * resolve to Binder's static methods here.
     */
    inner class IotBleServiceBinder : IObrevoBaseService.Stub() {

        override fun registerScanCallback(callingPackage: String?, callback: IScanCallback?): Boolean {
            Log.i(TAG, withThread("registerScanCallback callingPackage:${callingPackage}"))
            // Rejects a null or empty package name or a null callback with false before touching
            // the controller.
            if (callingPackage == null || callingPackage.isEmpty() || callback == null) {
                return false
            }
            // Identity is cleared so the controller runs under this service's own identity; the
            // finally block restores it even if registration throws, keeping the binder thread's
            // identity correct for later transactions.
            val id = clearCallingIdentity()
            try {
                mServiceBleScanContorller.registerScanCallback(
                    BleScanServiceAidlCallback(
                        callingPackage,
                        callback
                    )
                )
            } finally {
                restoreCallingIdentity(id)
            }
            return true
        }

        override fun unregisterScanCallback(callingPackage: String?, callback: IScanCallback?): Boolean {
            Log.i(TAG, withThread("unregisterScanCallback callingPackage:${callingPackage}"))
            if (callingPackage == null || callingPackage.isEmpty() || callback == null) {
                return false
            }
            val id = clearCallingIdentity()
            try {
                // A fresh wrapper is built here, so for removal to take effect the controller must
                // match it to the wrapper from registerScanCallback by its contents rather than by
                // reference.
                mServiceBleScanContorller.unregisterScanCallback(
                    BleScanServiceAidlCallback(
                        callingPackage,
                        callback
                    )
                )
            } finally {
                restoreCallingIdentity(id)
            }
            return true
        }

        override fun startBleScan(
            callingPackage: String?,
            filters: MutableList<ScanFilter>?,
            settings: ScanSettings?,
        ): Boolean {
            Log.i(TAG, withThread("startBleScan callingPackage:${callingPackage}"))
            // There is no argument check or identity clearing here: a null filter list becomes an
            // empty list and null settings become low-power scan settings, and the method returns
            // true whether or not a scan actually started.
            mServiceBleScanContorller.startScan(filters ?: arrayListOf<ScanFilter>(),settings?:ScanSettings.Builder().apply {
                setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER)
            }.build())
            return true
        }

        override fun stopBleScan(callingPackage: String?): Boolean {
            Log.i(TAG, withThread("stopBleScan callingPackage:${callingPackage}"))
            // Stops the controller's scan without regard to callingPackage.
            mServiceBleScanContorller.stopScan()
            return true
        }

        override fun bondBluetoothDevice(callingPackage: String?, mac: String?): Boolean {
            Log.i(TAG, withThread("bondBluetoothDevice callingPackage:${callingPackage},mac:${mac}"))
            if (callingPackage == null || callingPackage.isEmpty() || mac == null || mac.isEmpty()) {
                return false
            }
            val id = clearCallingIdentity()
            try {
                // runBlocking parks the binder thread until the suspend call finishes, so the
                // client's IPC waits and receives the bond result as a plain Boolean.
                return runBlocking {
                    BluetoothConnectManager.bondBluetoothDevice(mac)
                }
            } finally {
                restoreCallingIdentity(id)
            }
        }

        override fun connectBluetoothDeviceA2dp(callingPackage: String?, mac: String?): Boolean {
            Log.i(TAG, withThread("connectBluetoothDeviceA2dp callingPackage:${callingPackage},mac:${mac}"))
            if (callingPackage == null || callingPackage.isEmpty() || mac == null || mac.isEmpty()) {
                return false
            }

            val id = clearCallingIdentity()
            try {
                // Same blocking pattern as bondBluetoothDevice: the client waits until the A2DP
                // connect attempt reports its Boolean.
                return runBlocking {
                    BluetoothConnectManager.connectBluetoothDeviceA2dp(mac)
                }
            } finally {
                restoreCallingIdentity(id)
            }
        }

        override fun getBondDeviceList(
            callingPackage: String?,
            androidId: String?,
        ): ArrayList<WlsBluetoothDevice> {
            Log.i(TAG, withThread("getBondDeviceList callingPackage:${callingPackage}"))

            // Read inside the transaction, so this is the client's uid; if reading it throws, -1
            // is used and the empty list is returned.
            val uid = try {
                Binder.getCallingUid()
            } catch (e: Exception) {
                -1
            }
            val result = arrayListOf<WlsBluetoothDevice>()
            // Only a caller with uid 1000 gets the bonded devices; every other caller, whatever
            // callingPackage says, gets an empty list.
            if (uid == 1000) {
                val id = clearCallingIdentity()
                try {
                    return IotBleService.getBondList()
                } finally {
                    restoreCallingIdentity(id)
                }
            }
            return result
        }

        override fun getDevice(callingPackage: String?, mac: String?): WlsBluetoothDevice? {
            Log.i(TAG, withThread("getDevice callingPackage:${callingPackage},mac:${mac}"))

            // Only null is rejected here; an empty or malformed address reaches
            // getBluetoothDevice, which catches the resulting exception and also returns null.
            if (mac == null) {
                return null
            }
            val id = clearCallingIdentity()
            try {
                return IotBleService.getBluetoothDevice(mac)
            } finally {
                restoreCallingIdentity(id)
            }
        }

        override fun getObrevoServiceInfo(packageName: String?): String {
            val id = clearCallingIdentity()
            Log.i(TAG, withThread("getObrevoServiceInfo callingPackage:${packageName}"))
            try {
                val info = ObrevoSeriviceInfoEntity("1")
                // The reply is always the JSON text {"version":"1"}, regardless of packageName.
                val jsonObject = JSONObject().apply {
                    put("version", "1")
                }
                return jsonObject.toString()
            } finally {
                restoreCallingIdentity(id)
            }
        }

        override fun getA2dpActiveDevice(packageName: String?): WlsBluetoothDevice? {
            Log.d(TAG, withThread("getA2dpActiveDevice callingPackage:${packageName}"))

            val id = clearCallingIdentity()
            try {
                // Returns null when the helper reports no active A2DP device; otherwise the device
                // goes through the same conversion as lookups by address.
                val device  = BluetoothProfileHelper.getA2dpActiveDevice()
                return if(device != null){
                    IotBleService.buildWlsBluetoothDevice(device)
                }else{
                    null
                }
            } finally {
                restoreCallingIdentity(id)
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        // Clients get a null binder, and so cannot use any method, unless isSystemApp was true
        // when this object was constructed.
        if (!isSystemApp) return null
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, withThread("onCreate"))
        val context = applicationContext
        Log.d("BluetoothConnectManager", withThread("init"))
        // Both the connect manager's context and the profile helper's initialization are needed by
        // the binder methods that delegate to them.
        BluetoothConnectManager.mContext = context
        BluetoothProfileHelper.initBluetoothProfile(context)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, withThread("onStartCommand"))
        // Leaves the restart behaviour to the Service default.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "IotBleService"
        private const val SDK_TAG = "BleSdkLog"

        /** Appends the current thread's name and id to a log message. */
        private fun withThread(mes: String): String =
            "$mes Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "

        /**
         * Name and alias fall back to empty strings when the platform returns null; battery is -1
         * unless the device is connected, and the connection flag comes from isTwsDeviceConnected,
         * so one build makes two separate reflective isConnected calls.
         */
        fun buildWlsBluetoothDevice(bleBluetoothDevice: BluetoothDevice): WlsBluetoothDevice {
            val mac = bleBluetoothDevice.address
            val name = bleBluetoothDevice.name ?: ""
            val alias = bleBluetoothDevice.alias ?: ""

            val battery = getBluetoothDeviceBatteryOrRetry(bleBluetoothDevice)

            val bondState = bleBluetoothDevice.bondState
            val type = bleBluetoothDevice.type
            val majorClass = bleBluetoothDevice.bluetoothClass.majorDeviceClass
            val bluetoothClass = bleBluetoothDevice.bluetoothClass.deviceClass
            val isTwsDeviceConnected = isTwsDeviceConnected(bleBluetoothDevice)

            val device = WlsBluetoothDevice(
                mac,
                name,
                alias,
                battery,
                bondState,
                type,
                majorClass,
                bluetoothClass,
                isTwsDeviceConnected
            ).apply {
                Log.i(TAG, withThread("buildWlsBluetoothDevice:${this}"))
            }
            return device
        }

        /**
         * Returns -1 unless three reflective reads succeed in order: the adapter's hidden
         * getConnectionState returns 2, the device's isConnected is true, and getBatteryLevel then
         * supplies the level. For example, an adapter at state 2 with this device disconnected
         * logs a warning and returns -1; any reflection or cast failure is logged and also returns
         * -1.
         */
        fun getBluetoothDeviceBatteryOrRetry(bluetoothDevice: BluetoothDevice): Int {
            try {
                var level = -1
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                val adapterConnectionStateMethod = BluetoothAdapter::class
                    .java.getDeclaredMethod("getConnectionState")
                adapterConnectionStateMethod.isAccessible = true
                val adapterConnectionState = adapterConnectionStateMethod.invoke(bluetoothAdapter) as Int
                //检查蓝牙连接状态
                if (adapterConnectionState == 2) {//BluetoothAdapter.STATE_CONNECTED
                    //获取连接状态，蓝牙连接状态
                    val connectionStateMethod =
                        BluetoothDevice::class.java.getDeclaredMethod("isConnected")
                    connectionStateMethod.isAccessible = true
                    val isConnected = connectionStateMethod.invoke(bluetoothDevice) as Boolean
                    if (isConnected) {
                        //获取电量
                        val getBatteryLevelMethod: Method = BluetoothDevice::class.java.getDeclaredMethod("getBatteryLevel")
                        getBatteryLevelMethod.isAccessible = true
                        // The platform's value is returned unchanged, so whatever getBatteryLevel
                        // reports, including a negative value, reaches the caller.
                        val tmp: Int = getBatteryLevelMethod.invoke(bluetoothDevice) as Int
                        level = tmp
                        Log.i(SDK_TAG, withThread("getBluetoothDeviceBattery, isConnected:$isConnected,  address:${bluetoothDevice.address}, battery levle:$level"))

                    } else {
                        Log.w(SDK_TAG, withThread("getBluetoothDeviceBattery, isConnected:$isConnected,  address:${bluetoothDevice.address}"))
                    }
                } else {
                    Log.w(SDK_TAG, withThread("getBluetoothDeviceBattery state is disconnected,  address:${bluetoothDevice.address} "))
                }
                return level
            } catch (e: Exception) {
                Log.e(SDK_TAG, withThread("getBluetoothDeviceBatteryOrRetry error:${e.message}"))
                return -1
            }
        }

        /**
         * Calls the hidden isConnected by reflection; the three caught reflection exceptions leave
         * the result false, while any other exception, such as a failed cast of the returned
         * value, propagates to the caller.
         */
        fun isTwsDeviceConnected(pBluetoothDevice: BluetoothDevice): Boolean {
            // check connect
            var isConnected = false
            try {
                val connectionStateMethod =
                    BluetoothDevice::class.java.getDeclaredMethod("isConnected")
                connectionStateMethod.isAccessible = true
                isConnected = connectionStateMethod.invoke(pBluetoothDevice) as Boolean
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            if (isConnected) {
                Log.i(SDK_TAG, withThread("isTwsDeviceConnected ," + "isConnected:" + isConnected + ",Mac:" + pBluetoothDevice.address))
            } else {
                Log.w(SDK_TAG, withThread("isTwsDeviceConnected," + "isConnected:" + isConnected + " Mac:" + pBluetoothDevice.address + " "))
            }
            return isConnected
        }

        fun getBluetoothDevice(mac:String):WlsBluetoothDevice?{
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // getRemoteDevice throws for a string that is not a valid Bluetooth address, so
                // for example "abc" lands in the catch block and the method returns null; any
                // failure while building the result is handled the same way.
                val bleBluetoothDevice = bluetoothAdapter.getRemoteDevice(mac)
                return IotBleService.buildWlsBluetoothDevice(bleBluetoothDevice)
            } catch (e: Exception) {
                Log.i(TAG, withThread("getBluetoothDevice fail :${e},address:$mac"))
            }
            return null
        }

        fun getBondList(): ArrayList<WlsBluetoothDevice> {
            // Each bonded device is converted in turn, so n bonded devices mean n rounds of
            // reflective battery and connection lookups on the calling binder thread.
            val deivces = BluetoothAdapter.getDefaultAdapter().bondedDevices
            val result = arrayListOf<WlsBluetoothDevice>()
            if (deivces == null) {
                return result
            }
            for (item in deivces) {
                val device = IotBleService.buildWlsBluetoothDevice(item)
                result.add(device)
            }
            return result
        }
    }
}
