package com.obrevo.protocol.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers the protocol's receivers (Bluetooth, Wi-Fi, P2P and soft-AP state). Android 14 refuses
 * a runtime receiver without an export flag, so the flag is always given here.
 */
object BroadcastRegisterHelper {

    @JvmStatic
    fun registerBroadcastReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    @JvmStatic
    fun unregisterBroadcastReceiver(context: Context, receiver: BroadcastReceiver) {
        context.unregisterReceiver(receiver)
    }
}
