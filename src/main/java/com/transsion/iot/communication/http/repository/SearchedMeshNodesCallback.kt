/*
 * Passes a searched-mesh-nodes response's node list to the caller, or null when none arrived.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.SearchedNode
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes

/**
 * Передаёт список найденных узлов
 */
internal class SearchedMeshNodesCallback(private val result: (List<SearchedNode>?) -> Unit) :
    (SearchedMeshNodes?) -> Unit {
    override fun invoke(nodes: SearchedMeshNodes?) {
        // The two checks are exclusive, so the callback runs exactly once.
        if (null != nodes) result.invoke(nodes.list)
        if (null == nodes) result.invoke(null)
    }
}
