package com.syretro.nebula.devices.ir.app

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.devices.ir.utils.IRCallbackUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.transsion.irSdk.utils.IRSdkUtil
import kotlinx.coroutines.launch

/**
 * The IR remote module's start: hands the IR pages their callbacks at app start, and refreshes the
 * IR country and the launcher shortcut's label when the configuration changes.
 */
@AutoService(IApplicationSpi::class)
class IRApplication : IApplicationSpi {

    override fun init(application: Application, isTestEnv: Boolean) {
        IRCallbackUtil.setCallback(application)
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
        CommonApplication.mScope.launch {
            IRSdkUtil.onConfigurationChanged(application, newConfig)
        }
    }

    override fun destroy() {
    }
}
