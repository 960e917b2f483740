package com.syretro.nebula.devices.modulewatch.model

/**
 * Told by WatchBleUtil when a stage of the data sync ends: [type] is 1 for steps,
 * [RES_SLEEP_SUCCESS] for sleep, [RES_RATE_SUCCESS] for heart rate, or -1 when the stage failed
 * or did not run; [result] is true for the step stage.
 */
interface OnSyncDataListener {
    fun syncDataFinish(type: Int, result: Boolean)

    companion object {
        const val RES_STEP_SUCCESS = 1
        const val RES_SLEEP_SUCCESS = 2
        const val RES_RATE_SUCCESS = 3
    }
}
