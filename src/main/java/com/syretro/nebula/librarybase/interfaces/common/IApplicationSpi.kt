/*
 * Declares application-level hooks: setup with a test-environment flag, configuration changes, and
 * teardown.
 */
package com.syretro.nebula.librarybase.interfaces.common

import android.app.Application
import android.content.res.Configuration

interface IApplicationSpi {
    fun init(application: Application,isTestEnv :Boolean)
    fun onConfigurationChanged(application: Application,  newConfig: Configuration)
    fun destroy()
}
