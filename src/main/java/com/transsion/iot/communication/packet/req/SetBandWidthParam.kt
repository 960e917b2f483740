/*
 * Request params pairing an integer frequency with a bandWidth given as a string.
 */
package com.transsion.iot.communication.packet.req

data class SetBandWidthParam(
    var frequency: Int,
    var bandWidth: String,
) : BaseParam()
