/*
 * Forwards call-state changes to callbackFlow. On PHONE_STATE it reads EXTRA_STATE and invokes the
 * callback with that string only for RINGING or OFFHOOK. IDLE and a missing state are dropped.
 */
package com.syretro.nebula.devices.tws.back

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.syretro.nebula.librarybase.utils.LogUtil

class PhoneStateReceiver : BroadcastReceiver() {
    companion object {
        /**
         * The callback is static, so it outlives each receiver instance. While it is null, nothing
         * is invoked.
         */
        var callbackFlow: ((Any?) -> Any?)? = null
    }

    val TAG: String? = PhoneStateReceiver::class.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.d("静态广播 - 通话监听 " + intent.action)
        if (intent.action == "android.intent.action.PHONE_STATE") {
            val stringExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            if (stringExtra == null) {
                return
            }
            LogUtil.d("$TAG 通话状态变化:$stringExtra")
            if (stringExtra == TelephonyManager.EXTRA_STATE_RINGING) {
                (callbackFlow as Function1<String, Unit>?)?.invoke(stringExtra)
            } else if (stringExtra == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                (callbackFlow as Function1<String, Unit>?)?.invoke(stringExtra)
            }
        }
    }
}
