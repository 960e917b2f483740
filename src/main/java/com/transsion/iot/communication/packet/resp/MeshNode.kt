/*
 * Serializable mesh node record of its mac, ssid and integer role.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

data class MeshNode(
    var mac:String,
    var ssid:String,
    var role:Int
) : Serializable
