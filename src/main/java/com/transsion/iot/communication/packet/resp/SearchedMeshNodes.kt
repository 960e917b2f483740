/*
 * Response result listing SearchedNode entries, each of which is itself a BaseResult.
 */
package com.transsion.iot.communication.packet.resp

data class SearchedMeshNodes(
    var list: MutableList<SearchedNode>
) : BaseResult()
