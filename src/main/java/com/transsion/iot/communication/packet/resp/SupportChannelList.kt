package com.transsion.iot.communication.packet.resp

/**
 * 路由器支持通道列表
 */
data class SupportChannelList(
    /**
     * 列表信息
     */
    var list: MutableList<Int>,
) : BaseResult()
