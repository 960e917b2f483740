/*
 * Hooks TWS auto game mode into the host service's lifecycle and registers itself for
 * ISybeNexServiceSpi through AutoService. Each start command launches the game mode handler on the
 * scope the host passes in, along with the system game mode property. onCreate and onDestroy only
 * log.
 */
package com.syretro.nebula.devices.tws.iml

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.auto.service.AutoService
import com.syretro.nebula.devices.tws.repository.TwsAutoGameMode
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.interfaces.app.ISybeNexServiceSpi
import com.syretro.nebula.librarybase.utils.SysUtil
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

@AutoService(ISybeNexServiceSpi::class)
class TwsServiceIml : ISybeNexServiceSpi, KoinComponent {

    @JvmField
    val TAG = "TwsServiceIml"

    /**
     * One handler is created per TwsServiceIml instance and reused by every start command.
     */
    @JvmField
    val mTwsAutoGameMode = TwsAutoGameMode()

    override fun onCreate(context: Context, scope: LifecycleCoroutineScope) {
        LogUtil.i("$TAG onCreate")
    }

    override fun onDestroy() {
        LogUtil.i("$TAG onDestroy")
        LogUtil.i("TwsAutoGameMode destroy")
    }

    override fun onStartCommand(
        context: Context,
        scope: LifecycleCoroutineScope,
        intent: Intent?,
        flags: Int,
        startId: Int,
    ) {
        LogUtil.i("$TAG onStartCommand")
        scope.launch {
            // Launched on the host's lifecycle scope, so the work is cancelled when that scope
            // ends; each repeated start command launches another coroutine.
            mTwsAutoGameMode.startHandlerAutoGameMode(
                context,
                SysUtil.getProperty("ro.os_gamemode_support", "")
            )
        }
    }
}
