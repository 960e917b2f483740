/*
 * Declares a suspending data sync and unbinding of devices by MAC list.
 */
package com.syretro.nebula.librarybase.interfaces.tws

interface ITwsDialogSpi {

    suspend fun onSyncData()

    fun unbindDevice(macList: List<String>)

}
