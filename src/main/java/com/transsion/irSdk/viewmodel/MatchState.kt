/*
 * Snapshot of a key-matching step: progress as current of total, optional IrData and UI flags;
 * irData, showToast and back can be reassigned.
 */
package com.transsion.irSdk.viewmodel

import com.kookong.app.data.IrData

data class MatchState
    (
    val askPowerOn:Boolean?,
    val showTip:Boolean?,
    val deviceNameStr:Int,
    val keyImage:Any,
    val keyName:Int,
    val rid:String,
    val total:Int,
    val current:Int,
    var irData:IrData?,
    val devicestate:String?,
    var showToast:Boolean,
    val toastId:Int,
    var back:Boolean,
    val loading:Boolean,
)
