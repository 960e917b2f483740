/*
 * Request params pairing an integer frequency with a password string, both required.
 */
package com.transsion.iot.communication.packet.req

data class SetPasswordParam(
    var frequency: Int,
    var password: String,
) : BaseParam()
