/*
 * Callback contract for ear-worn device state changes. Each callback passes a raw Int or String,
 * so implementers interpret the values themselves, and onButtonFuncChanged reports scene, function
 * and button together.
 */
package com.obrevo.protocol.event

interface OnSppTwsStatusChangeListener {

    fun onInearStateChanged(state: Int)

    fun onDenoisingModeChanged(mode: Int)

    fun onEarFitStateChanged(state: Int)

    fun onSpatialAudioModeChanged(state: Int)

    fun onGameModeChanged(mode: Int)

    fun onEqualizerModeChanged(mode: Int)

    fun onEarRingModeChanged(state: Int)

    fun onButtonFuncChanged(scene: Int, func: Int, button: Int)

    fun onEarOutBoxStateChanged(state: Int)

    fun onBatteryLevelChanged(level: String)
}
