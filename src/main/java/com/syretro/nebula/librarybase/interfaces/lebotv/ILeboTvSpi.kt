package com.syretro.nebula.librarybase.interfaces.lebotv

/**
 * The TV (Lelink casting) module's facade for other modules, found through ServiceLoader.
 */
interface ILeboTvSpi {
    /**
     * Drops the casting state kept for the TV with this pid, or whatever TV it is when pid is
     * null (for example when the home screen closes or devices are unbound).
     */
    fun clearLeboTvData(pid: String?)
}
