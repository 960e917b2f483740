/*
 * Request parameter carrying a single integer switch state.
 */
package com.transsion.iot.communication.packet.req

data class SwitchStateParam(
    var state: Int
) : BaseParam()
