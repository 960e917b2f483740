package com.syretro.nebula.devices.modulewatch.viewmodel

/**
 * A sync listener that runs [action] at the end of every sync stage, whatever its result.
 */
class OnSyncDataListener(private val action: () -> Unit) :
    com.syretro.nebula.devices.modulewatch.model.OnSyncDataListener {
    override fun syncDataFinish(type: Int, result: Boolean) {
        action.invoke()
    }
}
