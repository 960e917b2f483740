/*
 * Immutable snapshot of air-conditioner controls: power, temperature, model, wind speed, swing,
 * direction, timing and sleep, most paired with Boolean flags.
 */
package com.transsion.irSdk.viewmodel

data class ACState(
    val powerOn: Boolean,
    val isTempUseful: Boolean,
    val temp: Int,
    val model: Byte,
    val isWindSpeedUseful: Boolean,
    val windSpeed: Byte,
    val isSwingUseful: Boolean,
    val isFixUseful: Boolean,
    val udDirect: Byte,
    val isTimingUseful: Boolean,
    val isTiming: Boolean,
    val timingOn: Int,
    val timingOff: Int,
    val isSleepUseful: Boolean,
    val sleepState: Int,
)
