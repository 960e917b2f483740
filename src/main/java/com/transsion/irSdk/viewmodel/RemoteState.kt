/*
 * State for a remote screen; only nullData can be reassigned after construction.
 */
package com.transsion.irSdk.viewmodel

data class RemoteState(
    var nullData:Boolean,
    val deviceName:String,
    val deviceType:Int,
    val deviceStatus:Short,
    val hasDigital:Boolean,
    val hasChangeNum:Boolean,
)
