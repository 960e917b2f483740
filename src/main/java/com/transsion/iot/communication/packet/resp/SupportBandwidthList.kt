package com.transsion.iot.communication.packet.resp

/**
 * 路由器支持带宽列表
 */
data class SupportBandwidthList(
    /**
     * 列表信息
     */
    var list: MutableList<String>,
) : BaseResult()
