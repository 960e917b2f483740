package com.transsion.iot.communication.packet.resp

/**
 * 设备网络速度信息
 */
data class NetworkSpeedInfo(
    /**
     * 上行速度
     */
    var upSpeed: String,
    /**
     * 下行速度
     */
    var downSpeed: String,
) : BaseResult()
