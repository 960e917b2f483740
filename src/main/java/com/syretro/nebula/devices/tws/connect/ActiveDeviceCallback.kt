/*
 * Turns the success flag from an A2DP proxy request into the currently active A2DP device, which
 * is handed to the wrapped callback. It reads the proxy cached in TwsClassicBluetoothConnect, so
 * it must run after getBluetoothA2dp has filled that field. Each failure path reports null to the
 * callback. Every path ends by releasing the proxy, so the next lookup obtains a fresh one.
 */
package com.syretro.nebula.devices.tws.connect

import android.bluetooth.BluetoothDevice

import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect.mBluetoothA2dp
import com.syretro.nebula.devices.tws.util.LogUtil

import java.lang.reflect.Method

// Reads the active A2DP device through the hidden getActiveDevice API and always releases the proxy afterwards
internal class ActiveDeviceCallback(private val callback: ((bluetoothDevice: BluetoothDevice?) -> Unit)) :
    ((Boolean) -> Unit) {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            try {
                // The safe calls make method null only when no proxy is cached; a missing method
                // makes getMethod throw, which lands in the outer catch.
                val method: Method? =
                    mBluetoothA2dp?.javaClass?.getMethod("getActiveDevice")
                if (method == null) {
                    callback(null)
                    TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                } else {
                    try {
                        // When no device is active, invoke returns null and the non-null cast
                        // throws, so that case is reported as null through the catch below.
                        val tmpResult = method.invoke(mBluetoothA2dp) as BluetoothDevice
                        callback(tmpResult)
                        TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                    } catch (e: Exception) {
                        LogUtil.e("TwsClassicBluetoothConnect  Exception ：$e")
                        callback(null)
                        TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                    }

                }
            } catch (e: Exception) {
                LogUtil.e("TwsClassicBluetoothConnect getActiveDevice Exception: $e")
                callback(null)
                TwsClassicBluetoothConnect.releaseBluetoothA2dp()
            }
        } else {
            callback(null)
            LogUtil.e("TwsClassicBluetoothConnect getActiveDevice 获取失败")
            TwsClassicBluetoothConnect.releaseBluetoothA2dp()
        }

    }
}
