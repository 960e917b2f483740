/*
 * Registered through AutoService as an IApplicationSpi provider, so a ServiceLoader lookup of that
 * interface can find and call it. Its init turns BLE debug logging off whatever isTestEnv says;
 * destroy only logs and configuration changes are ignored.
 */
package com.syretro.nebula.devices.modulewatch

import android.app.Application
import android.content.res.Configuration

import com.google.auto.service.AutoService
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi

import mifi.logging.BleLog

@AutoService(IApplicationSpi::class)
class WatchApplication : IApplicationSpi {
    override fun init(application: Application, isTestEnv: Boolean) {
        BleLog.DEBUG = false
        LogUtil.d("initBleLog:false")
    }

    override fun destroy() {
        LogUtil.d("WatchApplication,WatchBleUtil destroy")
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {

    }
}
