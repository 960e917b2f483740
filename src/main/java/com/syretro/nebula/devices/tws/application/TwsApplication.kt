/*
 * Registers the TWS module as an application plug-in, found through AutoService under
 * IApplicationSpi, and also runs as an Android Application whose onCreate calls the same init.
 * Init loads the Koin mvvmModule, then sets up CommonApplication and the Bluetooth profile helper.
 * Destroy only unloads that module, so each init should be paired with one destroy.
 */
package com.syretro.nebula.devices.tws.application

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.devices.tws.di.mvvmModule
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

@AutoService(IApplicationSpi::class)
class TwsApplication : Application(), IApplicationSpi {

    override fun onCreate() {
        super.onCreate()
        // False is passed as isTestEnv, which init does not read.
        init(this, false)
    }

    override fun destroy() {
        LogUtil.i("TwsApplication destroy")
        unloadKoinModules(mvvmModule)
    }

    override fun init(application: Application, isTestEnv: Boolean) {
        // destroy unloads whatever mvvmModule returns, to pair with this load.
        loadKoinModules(mvvmModule)
        CommonApplication.initApplication(application)
        BluetoothProfileHelper.initBluetoothProfile(application)
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    }
}
