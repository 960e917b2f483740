package com.syretro.nebula.devices.modulewatch.device

import com.yc.pedometer.info.StepOneDayAllInfo

/**
 * A step listener of the watch SDK that runs [action] whenever the watch reports new steps.
 */
class StepChangeListener(private val action: () -> Unit) : com.yc.pedometer.sdk.StepChangeListener {
    override fun onStepChange(info: StepOneDayAllInfo) {
        action.invoke()
    }
}
