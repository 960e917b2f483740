/*
 * Starts bonding with a device by MAC, blocking the calling thread until createBond returns a
 * result or 30 seconds pass.
 */
package com.transsion.iotservice.sdk.ble.internal.base.connect.impl

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.util.Log
import com.transsion.iotservice.basesdk.client.ObrevoBaseClient
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * createBond is called from the A2DP profile listener, so it runs only after that profile service
 * connects.
 */
private fun ClientBleConnectContorller.createBondSyncBlock(
    mac: String, isResume: Ref.BooleanRef
): Boolean = runBlocking {
    // A timeout yields null, which the elvis at the end turns into false.
    withTimeoutOrNull(30 * 1000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            ObrevoBaseClient.getBluetoothProfile(BluetoothProfile.A2DP, object :
                BluetoothProfileCompact.BaseServiceListener() {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile, interna: Boolean) {
                    super.onServiceConnected(profile, proxy, interna)
                    // isResume keeps a repeated service connection from resuming the continuation
                    // a second time.
                    if (continuation.isActive && !isResume.element) {
                        try {
                            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            val device = bluetoothAdapter.getRemoteDevice(mac);
                            // createBond is invoked by reflection; its result only says whether
                            // bonding began, and null counts as false.
                            val result =
                                BluetoothDevice::class.java.getMethod("createBond").invoke(device) as Boolean?
                            Log.i(ClientBleConnectContorller::class.java.simpleName, "createBond result: $result");
                            continuation.resume(result ?: false)
                            isResume.element = true
                        } catch (e: Exception) {
                            // Errors from an invalid MAC or the reflective call resume with false.
                            continuation.resume(false)
                            isResume.element = true
                        }
                    }
                }
            })
        }
    } ?: false
}
