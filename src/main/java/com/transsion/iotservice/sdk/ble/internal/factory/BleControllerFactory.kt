package com.transsion.iotservice.sdk.ble.internal.factory

import android.content.Context
import android.content.pm.PackageManager
import com.obrevo.protocol.ble.BleScanTool

/**
 * Where the BLE scan runs: through the IoT service app (a client of "com.transsion.iotservice")
 * or in this process, with one shared BleScanTool.
 */
object BleControllerFactory {
    private const val SERVICE_PACKAGE = "com.transsion.iotservice"

    /**
     * Whether scans may go through the IoT service app's API; an app that scans by itself sets it
     * to false.
     */
    @JvmField
    var mUseObrevoServiceApi = true

    private var mBleScanTool: BleScanTool? = null

    /**
     * True when the service API is in use and the IoT service app is installed.
     */
    @JvmStatic
    fun isClient(context: Context): Boolean {
        if (!mUseObrevoServiceApi) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(SERVICE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The scan tool shared by the scan use cases, made on first use with the application context.
     */
    @JvmStatic
    @Synchronized
    fun getBleScanTool(context: Context): BleScanTool? {
        if (mBleScanTool == null) {
            mBleScanTool = BleScanTool(context.applicationContext)
        }
        return mBleScanTool
    }
}
