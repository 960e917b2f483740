/*
 * Registers itself through AutoService as an IApplicationSpi, so the host app can find it and call
 * init at startup. init loads this module's Koin definitions at once, then starts the protocol
 * library on an IO coroutine in the shared application scope, so that setup may still be running
 * after init returns.
 */
package com.syretro.nebula.devicemanager.data.app

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.devicemanager.data.di.allModule
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.InitProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.loadKoinModules
import com.obrevo.protocol.utils.LogUtil as ProtocolLogUtil

@AutoService(IApplicationSpi::class)
class DeviceManagerDataApp : IApplicationSpi {

    override fun init(application: Application, isTestEnv: Boolean) {
        loadKoinModules(allModule)

        CommonApplication.mScope.launch(Dispatchers.IO) {
            // The log level is set before InitProtocol.init so that it covers messages logged
            // during setup.
            if (isTestEnv) {
                CommonConstant.DEBUG = ProtocolLogUtil.LEVEL_ALL
            }
            InitProtocol.init(application)
        }
    }

    override fun destroy() {
        LogUtil.i("DeviceManagerDataApp destroy")
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    }


}
