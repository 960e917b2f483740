/*
 * Describes one connected client by name, MAC, IP and integer codes.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * Serializable lets instances go through Java object serialization.
 */
data class ConnectedDevice(
    var deviceName: String,
    var deviceMac: String,
    var deviceType: Int,
    var deviceState: Int,
    var clientType: Int,
    var ip: String
) : Serializable
