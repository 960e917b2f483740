package com.syretro.nebula.devices.modulewatch.device

import com.yc.pedometer.info.StepOneDayAllInfo

/**
 * A step listener of the watch SDK told the day's counts as numbers: steps, calories (kcal) and
 * distance, each rounded down.
 */
interface WatchDeviceStepListener : com.yc.pedometer.sdk.StepChangeListener {
    fun stepChange(step: Int, calories: Int, distance: Int)

    override fun onStepChange(info: StepOneDayAllInfo) {
        stepChange(info.step, info.calories.toInt(), info.distance.toInt())
    }
}
