/*
 * Wraps the default BluetoothAdapter for classic Bluetooth work on a device given by MAC address:
 * bonding, obtaining and releasing an A2DP profile proxy, and reconnecting A2DP through a hidden
 * method. getBluetoothA2dp requests the proxy asynchronously via ProfileServiceListener unless one
 * is already cached in mBluetoothA2dp. releaseBluetoothA2dp closes the proxy and clears the cache,
 * and ActiveDeviceCallback reads the cached proxy between those two calls. reConnect instead uses
 * the proxy held by BluetoothProfileHelper.
 */
package com.syretro.nebula.devices.tws.connect

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile

import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper

import java.lang.reflect.Method

import obrevo_listeners.ProfileServiceListener

object TwsClassicBluetoothConnect {
    var mBluetoothA2dp: BluetoothA2dp? = null
    /**
     * Resolved once when the object is first used, and shared by every method here.
     */
    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()


    fun connect(macAddress: String): Boolean {
        LogUtil.i("TwsClassicBluetoothConnect 首连 调用createBond , macAddress: $macAddress")
        if (!BlePermissionUtil.checkHasBleScanConnectPermission()) {
            LogUtil.e("TwsClassicBluetoothConnect 没有权限 不连接")
            return false
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address; createBond
        // returns false if bonding could not start, and the bond outcome itself arrives later by
        // broadcast.
        val remoteDevice = mBluetoothAdapter.getRemoteDevice(macAddress)
        return remoteDevice.createBond()
    }

    fun getBluetoothA2dp(callback: ((isSuccess: Boolean) -> Unit)) {
        LogUtil.i("TwsClassicBluetoothConnect mBluetoothA2dp: $mBluetoothA2dp")
        if (mBluetoothA2dp == null) {
            // The proxy arrives asynchronously; ProfileServiceListener receives the callback, so
            // success is reported from there and not from this call.
            mBluetoothAdapter.getProfileProxy(
                CommonApplication.application,
                ProfileServiceListener(callback, 3),
                BluetoothProfile.A2DP
            )
        } else {
            // A cached proxy is reused at once, and success is reported synchronously.
            callback.invoke(true)
        }
    }

    fun reConnect(macAddress: String): Boolean {
        var isSuccess = false
        val remoteDevice: BluetoothDevice? =
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
        if (remoteDevice != null) {
            val bluetoothA2dp = BluetoothProfileHelper.mBluetoothA2dp
            LogUtil.e("TwsClassicBluetoothConnect reConnect bluetoothA2dp ：$bluetoothA2dp")
            if (bluetoothA2dp != null) {
                // BluetoothA2dp.connect is a hidden API, so it is reached through reflection
                val declaredMethod: Method =
                    bluetoothA2dp.javaClass.getMethod("connect", BluetoothDevice::class.java)
                // Only the invocation is guarded; a missing connect method makes getMethod throw
                // to the caller.
                try {
                    val invoke =
                        declaredMethod.invoke(bluetoothA2dp, remoteDevice) as Boolean
                    // isSuccess stays false when the call throws, including when the hidden method
                    // returns null and the Boolean cast fails.
                    isSuccess = invoke
                } catch (e: Exception) {
                    LogUtil.e("TwsClassicBluetoothConnect reConnect connect api fail :$e")
                }
                LogUtil.e("TwsClassicBluetoothConnect reConnect isSuccess:$isSuccess")
            } else {
                LogUtil.e("TwsClassicBluetoothConnect a2dp IS NULL")
                return false
            }
        } else {
            LogUtil.e("TwsClassicBluetoothConnect bluetoothDevice IS NULL")
        }

        return isSuccess
    }

    fun releaseBluetoothA2dp() {
        // Clearing the cache makes the next getBluetoothA2dp request a fresh proxy instead of
        // reusing the closed one.
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp)
        mBluetoothA2dp = null;
    }


}
