/*
 * Connects an A2DP device by MAC and blocks the calling thread until the attempt reports a result
 * or 30 seconds pass.
 */
package com.transsion.iotservice.sdk.ble.internal.base.connect.impl

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import com.transsion.iotservice.basesdk.client.ObrevoBaseClient
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * isResume is a flag shared with the caller, so the listener resumes the continuation at most once
 * even if the service connects again.
 */
private fun ClientBleConnectContorller.connectA2dpSyncBlock(
    mac: String, isResume: Ref.BooleanRef
): Boolean = runBlocking {
    // On timeout the block yields null, which becomes false; the listener then finds the
    // continuation inactive and does nothing.
    withTimeoutOrNull(30 * 1000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            ObrevoBaseClient.getBluetoothProfile(BluetoothProfile.A2DP, object :
                BluetoothProfileCompact.BaseServiceListener() {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile, interna: Boolean) {
                    super.onServiceConnected(profile, proxy, interna)
                    if (continuation.isActive && !isResume.element) {
                        try {
                            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                            val device = bluetoothAdapter.getRemoteDevice(mac)
                            // Calls BluetoothA2dp.connect by reflection; a null return counts as
                            // false.
                            val result = (BluetoothA2dp::class.java.getMethod(
                                "connect", BluetoothDevice::class.java
                            ).invoke((proxy as BluetoothA2dp), device) as Boolean?) ?: false
                            continuation.resume(result)
                            isResume.element = true
                        } catch (e: Exception) {
                            // Any failure, such as a malformed MAC or a missing method, resumes
                            // with false instead of leaving the caller waiting.
                            continuation.resume(false)
                            isResume.element = true
                        }
                    }
                }
            })
        }
    } ?: false
}
