/*
 * Response result carrying one Settings object rather than a list.
 */
package com.transsion.iot.communication.packet.resp

data class NetworkSettings(
    var settings: Settings
) : BaseResult()
