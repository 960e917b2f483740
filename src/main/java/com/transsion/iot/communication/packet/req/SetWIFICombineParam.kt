/*
 * Request parameter carrying a single integer WIFI combine mode.
 */
package com.transsion.iot.communication.packet.req

data class SetWIFICombineParam(
    var wifiCombineMode: Int,
) : BaseParam()
