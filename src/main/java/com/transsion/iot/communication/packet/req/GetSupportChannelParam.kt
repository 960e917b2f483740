/*
 * Request params holding one integer frequency; data class equality compares only that field.
 */
package com.transsion.iot.communication.packet.req

data class GetSupportChannelParam(var frequency: Int) : BaseParam()
