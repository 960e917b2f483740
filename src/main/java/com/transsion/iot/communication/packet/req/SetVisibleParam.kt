/*
 * Request parameter pairing an integer frequency with an integer visibility value.
 */
package com.transsion.iot.communication.packet.req

data class SetVisibleParam(
    var frequency: Int,
    var visible: Int
) : BaseParam()
