/*
 * Holds process-wide A2DP and HFP profile proxies in a companion object and lets other classes ask
 * for the active A2DP device. initBluetoothProfile asks the default adapter for each proxy at most
 * once while its flag is set. The proxies arrive later, asynchronously, through
 * BluetoothProfileHelperServiceListener, which stores them in mBluetoothA2dp and mBluetoothHeadset
 * and clears the flags on disconnect. Until a proxy arrives, its field stays null and
 * getA2dpActiveDevice returns null.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.connect

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

abstract class BluetoothProfileHelper {
    companion object {
        private const val TAG = "BluetoothProfileHelper"

        internal var mBluetoothA2dp: BluetoothA2dp? = null
        internal var mBluetoothHeadset: BluetoothHeadset? = null

        /**
         * Set to true when a proxy request is sent and reset to false by the listener on
         * disconnect, so repeated init calls do not request a second proxy.
         */
        internal val mA2dpInitLock = AtomicBoolean(false)
        internal val mHfpInitLock = AtomicBoolean(false)
        /**
         * The Int selects the listener's branch: 1 takes the A2DP path and 0 the HFP path.
         */
        private val mA2dpServiceListener =
            BluetoothProfileHelperServiceListener(1)
        private val mHfpServiceListener =
            BluetoothProfileHelperServiceListener(0)


        fun initBluetoothProfile(context: Context) {
            //init A2DP
            if (mA2dpInitLock.compareAndSet(false, true) && mBluetoothA2dp == null) {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(
                    context,
                    mA2dpServiceListener, BluetoothProfile.A2DP
                )
            } else {
                Log.e(
                    TAG,
                    "initBluetoothProfile A2DP fail,is already init," +
                            "mA2dpInitLock:${mA2dpInitLock.get()}," +
                            "mBluetoothA2dp is null:${mBluetoothA2dp == null}" +
                            " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
            }

            // init HFP
            if (mHfpInitLock.compareAndSet(false, true) && mBluetoothHeadset == null) {
                BluetoothAdapter.getDefaultAdapter()
                    .getProfileProxy(
                        context,
                        mHfpServiceListener, BluetoothProfile.HEADSET
                    )
            } else {
                Log.e(
                    TAG,
                    "initBluetoothProfile HFP fail,is already init," +
                            "mHfpInitLock:${mHfpInitLock.get()}," +
                            "mBluetoothHeadset is null:${mBluetoothHeadset == null}" +
                            " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
            }
        }

        /**
         * 获取手机当前真实的A2DP链接的蓝牙设备
         */
        internal fun getA2dpActiveDevice(): BluetoothDevice? {
            return try {
                var device: BluetoothDevice? = null
                val bluetoothA2dp = mBluetoothA2dp
                if (bluetoothA2dp != null) {
                    // getActiveDevice is looked up by reflection. If it is missing, throws, or
                    // returns null (which fails the non-null cast), the catch below turns the
                    // error into a null result.
                    device = bluetoothA2dp.javaClass.getMethod("getActiveDevice")
                        .invoke(mBluetoothA2dp) as BluetoothDevice
                    Log.d(
                        TAG,
                        "getActiveBluetoothDevice:$device" +
                                " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                    )
                }
                device
            } catch (e: Exception) {
                Log.w(
                    TAG,
                    "getActiveBluetoothDevice error:$e" +
                            " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                null
            }
        }
    }
}
