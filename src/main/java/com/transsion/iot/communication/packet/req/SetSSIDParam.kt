/*
 * Request params pairing an integer frequency with an ssid string, both required.
 */
package com.transsion.iot.communication.packet.req

data class SetSSIDParam(
    var frequency: Int,
    var ssid: String,
) : BaseParam()
