/*
 * Turns on debug logging when it receives a broadcast whose action is "open_iot_log" by setting
 * GlobalLogUtil.mOpenLog and enabling Kookong SDK debug mode. Any other action is only logged, and
 * nothing here turns the flag off.
 */
package com.transsion.irSdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.hzy.tvmao.KookongSDK

class LogReceiver : BroadcastReceiver() {

   private val TAG : String ="LogReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(TAG, "onReceive:" + intent?.action)
        if (intent?.action == "open_iot_log") {
            Log.i("GlobalLogUtil", "openLog:true")
            GlobalLogUtil.mOpenLog = true
            KookongSDK.setDebugMode(true)
        }
    }
}
