/*
 * Starts the TWS dialog logic once the device has booted. On ACTION_BOOT_COMPLETED it launches an
 * IO coroutine that waits 500 ms and then calls TwsDialogUtil.onApplicationStart with true. Any
 * other action is ignored.
 */
package com.syretro.nebula.devices.tws.back

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            LogUtil.i("sybenex ACTION_BOOT_COMPLETED")
            CoroutineScope(Dispatchers.IO).launch {
                delay(500)
                // A null context skips the call.
                context?.let {
                    TwsDialogUtil.onApplicationStart(context, true)
                }
            }
        }
    }
}
