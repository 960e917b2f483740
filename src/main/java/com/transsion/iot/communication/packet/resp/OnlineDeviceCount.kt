/*
 * Response result whose online device count is a String, so parse it before doing arithmetic.
 */
package com.transsion.iot.communication.packet.resp

data class OnlineDeviceCount(
    /**
     * 在线设备数
     */
    var count: String,
) : BaseResult()
