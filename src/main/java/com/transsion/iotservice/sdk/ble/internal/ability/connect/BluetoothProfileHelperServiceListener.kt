/*
 * Receives the profile-proxy callbacks requested by BluetoothProfileHelper.initBluetoothProfile
 * and writes their outcome into that helper's shared fields. One instance is created per profile,
 * and classId decides whether it handles HEADSET or A2DP.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.connect

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.util.Log
import com.transsion.iotservice.sdk.ble.util.BleSdkLog

private const val TAG = "BluetoothProfileHelper"

/**
 * classId 0: HFP listener, otherwise: A2DP listener
 */
class BluetoothProfileHelperServiceListener(private val classId: Int) :
    BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, bluetoothProfile: BluetoothProfile?) {
        when (classId) {
            0 -> {
                BleSdkLog.i(TAG, "mHfp2ServiceListener onServiceConnected profile:$profile")
                // The proxy is stored only when it is non-null and the callback is for the
                // expected profile, so a mismatched profile leaves the field unchanged.
                if (bluetoothProfile != null && profile == BluetoothProfile.HEADSET) {
                    BluetoothProfileHelper.mBluetoothHeadset = bluetoothProfile as BluetoothHeadset
                    BleSdkLog.i(TAG, "init mBluetoothHeadset success")
                }
            }
            else -> {
                if (bluetoothProfile != null && profile == BluetoothProfile.A2DP) {
                    BluetoothProfileHelper.mBluetoothA2dp = bluetoothProfile as BluetoothA2dp
                    Log.i(TAG, "init mBluetoothA2dp success " +
                            "Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                    )
                }
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        when (classId) {
            0 -> {
                BleSdkLog.w(TAG, "mHfp2ServiceListener onServiceDisconnected profile:$profile")
                // Resetting the flag together with the proxy lets a later initBluetoothProfile
                // call request the HEADSET proxy again; a profile that does not match is ignored.
                if (profile == BluetoothProfile.HEADSET) {
                    BluetoothProfileHelper.mHfpInitLock.compareAndSet(true, false)
                    BluetoothProfileHelper.mBluetoothHeadset = null
                    BleSdkLog.e(TAG, "init mBluetoothHeadset fail")
                }

            }
            else -> {
                // This is the same reset for A2DP: after it, getA2dpActiveDevice returns null
                // until a new proxy arrives.
                if (profile == BluetoothProfile.A2DP) {
                    BluetoothProfileHelper.mA2dpInitLock.compareAndSet(true, false)
                    BluetoothProfileHelper.mBluetoothA2dp = null
                    Log.e(TAG, "init mBluetoothA2dp fail " +
                            "Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                    )
                }

            }
        }

    }
}
