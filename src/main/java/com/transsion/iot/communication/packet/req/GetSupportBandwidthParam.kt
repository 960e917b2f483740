/*
 * Request params holding one integer frequency; its allowed values are not checked here.
 */
package com.transsion.iot.communication.packet.req

data class GetSupportBandwidthParam(var frequency: Int) : BaseParam()
