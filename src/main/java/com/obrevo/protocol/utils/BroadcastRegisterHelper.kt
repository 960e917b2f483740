package com.obrevo.protocol.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers the protocol tools' receivers of system broadcasts (Bluetooth, Wi-Fi, Wi-Fi P2P).
 */
object BroadcastRegisterHelper {
    /**
     * A null receiver is not registered.
     */
    @JvmStatic
    fun registerBroadcastReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (receiver == null) {
            return
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * As Context.unregisterReceiver, a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun unregisterBroadcastReceiver(context: Context, receiver: BroadcastReceiver?) {
        if (receiver == null) {
            return
        }
        context.unregisterReceiver(receiver)
    }
}
