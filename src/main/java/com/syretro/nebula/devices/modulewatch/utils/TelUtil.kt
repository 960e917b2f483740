/*
 * Keeps the call-listening state for the whole process in a companion object: one shared
 * PhoneCallStateListener, a cached TelephonyManager and a weak reference to the latest context,
 * which the listener reads for contact lookups. callInListener registers or unregisters that
 * listener for call-state events, and each call replaces weakContext.
 */
package com.syretro.nebula.devices.modulewatch.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import java.lang.ref.WeakReference

abstract class TelUtil {
    companion object {
        var listener: PhoneCallStateListener? = null
        var tm: TelephonyManager? = null
        var weakContext: WeakReference<Context>? = null

        @JvmStatic fun callInListener(context: Context, isListen: Boolean) {
            LogUtil.i("TelUtil,callInListener")
            weakContext = WeakReference(context)
            if (tm == null)
                tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                tm?.let {
                    if (listener == null) {
                        // PhoneStateListener binds to the creating thread's Looper, so a thread
                        // without one re-posts the whole call to the main thread and returns
                        // without registering.
                        if (Looper.myLooper() == null) {
                            Handler(Looper.getMainLooper()).post { callInListener(context, isListen) }
                            return@let
                        }
                        listener = PhoneCallStateListener()
                    }
                    // LISTEN_NONE unregisters the same shared instance, which is kept and reused
                    // by later calls.
                    it.listen(
                        listener!!,
                        if (isListen) PhoneStateListener.LISTEN_CALL_STATE else PhoneStateListener.LISTEN_NONE
                    )

                }

            } catch (ex: Exception) {

                // Any exception while registering is logged at info level and not rethrown.
                LogUtil.i("TelUtil,callInListener failed:$ex")
            }

        }

    }
}
