package com.syretro.nebula.librarybase.interfaces.app

/**
 * App-wide build configuration that modules look up through ServiceLoader.
 */
interface IAppConfigSpi {
    /**
     * Whether this build is a shell build; the app's AppConfigIml answers false.
     */
    fun getIsShell(): Boolean
}
