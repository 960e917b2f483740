/*
 * Closes the animation dialog when the screen turns off. ACTION_SCREEN_OFF launches
 * AnimationDialogUtil.closeDialog(true) on an IO coroutine, while ACTION_USER_PRESENT is accepted
 * but does nothing. This singleton logs each intent it receives.
 */
package com.syretro.nebula.devices.tws.back

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syretro.nebula.devices.tws.util.AnimationDialogUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ScreenStatusReceiver : BroadcastReceiver() {
    val TAG: Class<*> = ScreenStatusReceiver.javaClass

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i("$TAG# intent:$intent")
        when (intent?.action) {
            Intent.ACTION_USER_PRESENT -> {
            }

            Intent.ACTION_SCREEN_OFF -> {
                CoroutineScope(Dispatchers.IO).launch {
                    AnimationDialogUtil.closeDialog(true)
                }
            }
        }
    }
}
