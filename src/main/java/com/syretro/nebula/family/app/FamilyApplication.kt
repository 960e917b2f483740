/*
 * Sets up the family module: it starts a background fetch of the external IP into FamilyConstants
 * and loads the module's Koin definitions.
 */
package com.syretro.nebula.family.app

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.family.constant.FamilyConstants
import com.syretro.nebula.family.di.mvvmModule
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * 家庭模块 Application，作为组件化模块的入口
 */

@AutoService(IApplicationSpi::class)
class FamilyApplication:Application(), IApplicationSpi {
    /**
     * Nothing to release when the module is torn down.
     */
    override fun destroy() {

    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {

    }

    /**
     * Runs the IP lookup on the IO dispatcher and moves on to the Koin load without waiting for
     * it. Until that coroutine finishes, FamilyConstants.CURRENT_IP may still hold its earlier
     * value.
     */
    override fun init(application: Application, isTestEnv: Boolean) {
        CommonApplication.mScope.launch(Dispatchers.IO) {
            FamilyConstants.CURRENT_IP = WifiUtils.getExternalNetworkIP()
        }
        // loadKoinModules needs Koin to be started already, or it throws IllegalStateException.
        GlobalContext.loadKoinModules(mvvmModule)

    }

    override fun onCreate() {
        super.onCreate()
        // Called before init, so the common setup comes first.
        CommonApplication.initApplication(this)
        init(this,false)
    }
}
