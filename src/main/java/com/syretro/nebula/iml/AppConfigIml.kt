/*
 * Registers, through AutoService, an IAppConfigSpi provider whose getIsShell() always returns
 * false.
 */
package com.syretro.nebula.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.interfaces.app.IAppConfigSpi

@AutoService(IAppConfigSpi::class)
class AppConfigIml : IAppConfigSpi {

    override fun getIsShell(): Boolean {
        return false
    }

}
