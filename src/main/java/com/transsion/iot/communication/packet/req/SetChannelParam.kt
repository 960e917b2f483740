/*
 * Request params pairing an integer frequency with an integer channel, both required.
 */
package com.transsion.iot.communication.packet.req

data class SetChannelParam(
    var frequency: Int,
    var channel: Int,
) : BaseParam()
