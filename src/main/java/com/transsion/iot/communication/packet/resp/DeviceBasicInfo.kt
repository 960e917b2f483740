package com.transsion.iot.communication.packet.resp

/**
 * 设备信息
 */
data class DeviceBasicInfo(
    /**
     * mac地址
     */
    var mac: String,

    /**
     * 软件版本号
     */
    var version: String,

    //序列号
    var psn: String,
    /**
     * 产品id
     */
    var pid:String,

    ) : BaseResult()
