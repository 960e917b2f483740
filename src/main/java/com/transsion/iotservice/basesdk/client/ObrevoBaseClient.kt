/*
 * Gives apps one static entry point for Bluetooth work done by a separate IoT service: BLE scan
 * start and stop, scan callback registration, bonding, A2DP connection and device queries. In each
 * request method, an ObrevoServiceBinder is handed a lambda that receives the remote service, or
 * null, plus an unBind function, and binderService() sets it going. Outcomes reach the caller
 * through ServiceCallback, and failures arrive there too as a per-method fallback value rather
 * than an exception. The only stored state is the Context from initObrevoBaseClient, which only
 * getBluetoothProfile reads; request methods use the context passed to them.
 */
package com.transsion.iotservice.basesdk.client

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback


@SuppressLint("StaticFieldLeak")
@Keep
object ObrevoBaseClient {

    private const val TAG = "ObrevoBaseClient"

    /**
     * Null until initObrevoBaseClient runs, and getBluetoothProfile returns false while it is
     * null.
     */
    private var mContext: Context? = null

    /**
     * String result sent to getObrevoServiceInfo's callback when no service binding is obtained.
     * It is kept apart from any info string the service returns.
     */
    const val STATE_OBREVO_NOT_EXIST = "-1"

    const val PACKAGE_IOTSERVICE = "com.transsion.iotservice"

    const val ACTION_IOTSERVICE = "com.transsion.iotservice.baseservice"

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda. The result is Any? because
     * each method sends a different type, such as a Boolean, a device, a list or a String, so the
     * caller must cast it for the method it called.
     */
    fun interface ServiceCallback {
        fun onSuccess(result: Any?)
    }

    fun initObrevoBaseClient(context: Context){
        Log.d(TAG, "initObrevoBaseClient")
        // A later call replaces the stored context, and the request methods never read it.
        mContext = context
    }

    /** Asks the local adapter for the profile's proxy; the listener gets it. False without an adapter or context. */
    fun getBluetoothProfile(profile: Int, listener: BluetoothProfile.ServiceListener): Boolean {
        val context = mContext ?: return false
        // A true result only means the proxy request was accepted; the proxy is usable once the
        // listener's onServiceConnected fires. The safe call covers getDefaultAdapter returning
        // null on hardware without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter()?.getProfileProxy(context, listener, profile) ?: false
    }

    /**
     * Every request method follows the same pattern. The work runs on a new thread, a fresh ObrevoServiceBinder is opened, exactly one service call is made, and
     * then it is unbound. Every service call carries the caller's package name.
     */
    fun startScan(context: Context,filters: List<ScanFilter>,settings: ScanSettings,callback: ServiceCallback) {
        // The new thread keeps the binding and the blocking remote call off the caller's thread,
        // which may be the main thread.
        Thread {
            Log.i(TAG, "startScan context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "startScan obrevoBaseService is null")
                    // A null service is reported as false, so the callback cannot tell a missing
                    // service apart from a scan the service refused.
                    callback.onSuccess(false)
                }else{
                    try {
                        // The service's Boolean is passed on unchanged; the filters and settings
                        // cross the binder as given, with no checks here.
                        val startBleScan = obrevoBaseService.startBleScan(context.packageName,filters,settings)
                        callback.onSuccess(startBleScan)
                    }catch (e: Exception){
                        Log.w(TAG, "startScan error:" +e)
                        callback.onSuccess(false)
                    }finally {
                        // Runs after a success and after a caught exception alike, so the
                        // connection is released before the thread ends.
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * Works like startScan, and only the caller's package name tells the service whose scan to
     * stop.
     */
    fun stopScan(context: Context,callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "stopScan context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "stopScan obrevoBaseService is null")
                    callback.onSuccess(false)
                }else{
                    try {
                        val stopBleScan = obrevoBaseService.stopBleScan(context.packageName)
                        callback.onSuccess(stopBleScan)
                    }catch (e: Exception){
                        Log.w(TAG, "stopScan error:" +e)
                        callback.onSuccess(false)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * There is no result callback, so the caller is never told whether registration reached the
     * service; a missing service or an exception is only logged.
     */
    fun registerScanCallbackAsy(context: Context,iScanCallback: IScanCallback) {
        Thread {
            Log.i(TAG, "registerScanCallback context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "registerScanCallback obrevoBaseService is null")
                }else{
                    try {
                        // The IScanCallback binder object is handed to the service, so scan
                        // results come back through it and not through this binding.
                        obrevoBaseService.registerScanCallback(context.packageName,iScanCallback)
                    }catch (e: Exception){
                        Log.w(TAG, "registerScanCallback error:" +e)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * Like registration, the result is only logged, and the caller gets no confirmation that the
     * callback was removed.
     */
    fun unregisterScanCallbackAsy(context: Context,iScanCallback: IScanCallback) {
        Thread {
            Log.i(TAG, "unregisterScanCallback context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "unregisterScanCallbackAsy obrevoBaseService is null")
                }else{
                    try {
                        obrevoBaseService.unregisterScanCallback(context.packageName,iScanCallback)
                    }catch (e: Exception){
                        Log.w(TAG, "unregisterScanCallbackAsy error:" +e)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * The mac string is forwarded unchanged with no format check, and the service's Boolean
     * result, or false on failure, goes to the callback.
     */
    fun creatbondDevice(context: Context,mac: String,callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "creatbondDevice context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "creatbondDevice obrevoBaseService is null")
                    callback.onSuccess(false)
                }else{
                    try {
                        val bondDevice = obrevoBaseService.bondBluetoothDevice(context.packageName,mac)
                        callback.onSuccess(bondDevice)
                    }catch (e: Exception){
                        callback.onSuccess(false)
                        Log.w(TAG, "creatbondDevice error:" +e)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * A missing service or an exception both give false, the same value as a refused connection.
     */
    fun connectBluetoothDeviceA2dp(context: Context, mac: String, callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "connectBluetoothDeviceA2dp context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "connectBluetoothDeviceA2dp obrevoBaseService is null")
                    callback.onSuccess(false)
                }else{
                    try {
                        val connectDevice = obrevoBaseService.connectBluetoothDeviceA2dp(context.packageName,mac)
                        callback.onSuccess(connectDevice)
                    }catch (e: Exception){
                        Log.w(TAG, "connectBluetoothDeviceA2dp error:" +e)
                        callback.onSuccess(false)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * Null is the fallback here, so a null result can mean no service, an exception, or the
     * service itself returning null for that mac.
     */
    fun getDevice(context: Context,mac: String,callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "getDevice context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "getDevice obrevoBaseService is null")
                    callback.onSuccess(null)
                }else{
                    try {
                        val device = obrevoBaseService.getDevice(context.packageName,mac)
                        callback.onSuccess(device)
                    }catch (e: Exception){
                        Log.w(TAG, "getDevice obrevoBaseService error:" +e)
                        callback.onSuccess(null)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * The fallback is an empty list, so an empty result is the same for "no bonded devices" and
     * "service unreachable or failed".
     */
    fun getBondDeviceList(context: Context,callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "getBondDeviceList context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "getBondDeviceList obrevoBaseService is null")
                    callback.onSuccess(emptyList<WlsBluetoothDevice>())
                }else{
                    try {
                        // The second argument is passed as a fixed literal, so callers cannot vary
                        // it through this method.
                        val bondDevice = obrevoBaseService.getBondDeviceList(context.packageName,"")
                        callback.onSuccess(bondDevice)
                    }catch (e: Exception){
                        Log.w(TAG, "getBondDeviceList error:" +e)
                        callback.onSuccess(emptyList<WlsBluetoothDevice>())
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    /**
     * Same pattern as getDevice, with null as the fallback for both the missing service case and
     * the exception case.
     */
    fun getA2dpActiveDevice(context: Context, callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "getA2dpActiveDevice context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    Log.w(TAG, "getA2dpActiveDevice obrevoBaseService is null")
                    callback.onSuccess(null)
                }else{
                    try {
                        val a2dpActiveDevice = obrevoBaseService.getA2dpActiveDevice(context.packageName)
                        callback.onSuccess(a2dpActiveDevice)
                    }catch (e: Exception){
                        Log.w(TAG, "getA2dpActiveDevice error:" +e)
                        callback.onSuccess(null)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }

    fun getObrevoServiceInfo(context: Context, callback: ServiceCallback) {
        Thread {
            Log.i(TAG, "getObrevoServiceInfo context:" + context.packageName)
            ObrevoServiceBinder(context){ obrevoBaseService,unBind ->
                if (obrevoBaseService == null){
                    // The STATE_OBREVO_NOT_EXIST sentinel lets callers tell an absent service
                    // apart from a returned info string.
                    Log.w(TAG, "getObrevoServiceInfo obrevoBaseService is null")
                    callback.onSuccess(STATE_OBREVO_NOT_EXIST)
                }else{
                    try {
                        val obrevoServiceInfo = obrevoBaseService.getObrevoServiceInfo(context.packageName)
                        callback.onSuccess(obrevoServiceInfo)
                    }catch (e: Exception){
                        Log.w(TAG, "getObrevoServiceInfo errow:" +e)
                        // An exception here is also turned into STATE_OBREVO_NOT_EXIST, so the
                        // sentinel covers a failed call as well as a missing binding.
                        callback.onSuccess(STATE_OBREVO_NOT_EXIST)
                    }finally {
                        unBind()
                    }
                }
            }.binderService()
        }.start()
    }
}
