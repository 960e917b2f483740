/*
 * Registers this module's Koin definitions when the host application starts its IApplicationSpi
 * plugins. AutoService writes the service-loader entry, so the class is found through
 * ServiceLoader with no manual registration; configuration changes are ignored.
 */
package com.syretro.nebula.devicemanager.ui.app

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.devicemanager.ui.di.allModule
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import org.koin.core.context.GlobalContext

@AutoService(IApplicationSpi::class)
class DeviceManagerViewApp : IApplicationSpi {
    override fun init(application: Application, isTestEnv: Boolean) {
        GlobalContext.loadKoinModules(allModule)
    }

    override fun destroy() {
        LogUtil.i("DeviceManagerViewApp destroy")
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {

    }
}
