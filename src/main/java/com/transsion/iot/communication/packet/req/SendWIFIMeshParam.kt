/*
 * Request params carrying the meshnode value as one plain string, extending BaseParam.
 */
package com.transsion.iot.communication.packet.req

data class SendWIFIMeshParam(var meshnode: String) : BaseParam()
