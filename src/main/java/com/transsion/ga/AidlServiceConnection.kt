package com.transsion.ga

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.util.LogUtil
import com.transsion.spp.`ISybeNexControl$Stub`
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Service connection shared by several binders, told apart by kind. Kind 4: the audio service
 * app's SybeNexControlService for TwsAidlHelper; target is the continuation waiting for the bind.
 * Kind 2: the TPMS service; target is its AccountSecurityController.
 */
class AidlServiceConnection(private val target: Any?, private val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (kind == 2) (target as app.account.verify.AccountSecurityController).onTpmsService(service)
        if (kind == 4) {
            LogUtil.i("TwsAidlHelper onServiceConnected $name")
            TwsAidlHelper.mISybeNexControl = `ISybeNexControl$Stub`.asInterface(service)
            TwsAidlHelper.mIsAidlConnected = true
            @Suppress("UNCHECKED_CAST")
            val continuation = target as CancellableContinuation<Boolean>
            if (continuation.isActive) continuation.resume(true)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (kind == 2) (target as app.account.verify.AccountSecurityController).onTpmsService(null)
        if (kind == 4) {
            LogUtil.i("TwsAidlHelper onServiceDisconnected $name")
            TwsAidlHelper.mIsAidlConnected = false
            TwsAidlHelper.mISybeNexControl = null
        }
    }
}
