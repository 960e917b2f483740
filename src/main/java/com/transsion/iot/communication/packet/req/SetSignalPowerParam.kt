/*
 * Request parameter carrying one mutable integer signal power value.
 */
package com.transsion.iot.communication.packet.req

data class SetSignalPowerParam(
    var signalPower: Int
) : BaseParam()
