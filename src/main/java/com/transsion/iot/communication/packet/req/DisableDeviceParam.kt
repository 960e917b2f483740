/*
 * Request params carrying a single deviceMac string; its format is not checked here.
 */
package com.transsion.iot.communication.packet.req

data class DisableDeviceParam(var deviceMac: String) : BaseParam()
