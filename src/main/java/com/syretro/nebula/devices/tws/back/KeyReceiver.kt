/*
 * Closes the animation dialog when the system asks apps to dismiss their dialogs.
 * ACTION_CLOSE_SYSTEM_DIALOGS launches AnimationDialogUtil.closeDialog(true) on an IO coroutine.
 * This receiver is a singleton object, every action it gets is logged, and any other action is
 * ignored.
 */
package com.syretro.nebula.devices.tws.back

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.syretro.nebula.devices.tws.util.AnimationDialogUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object KeyReceiver : BroadcastReceiver() {

    init {
        IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i("action:" + intent?.action)
        when (intent?.action) {
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AnimationDialogUtil.closeDialog(true)
                }
            }
        }
    }
}
