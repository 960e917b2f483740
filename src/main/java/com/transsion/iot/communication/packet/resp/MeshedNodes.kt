/*
 * Response result pairing a mutable list of MeshNode entries with an integer mode.
 */
package com.transsion.iot.communication.packet.resp

data class MeshedNodes(
    var list: MutableList<MeshNode>,
    var mode:Int
) : BaseResult()
