/*
 * One search entry holding a single meshnode string, typed as a BaseResult.
 */
package com.transsion.iot.communication.packet.resp

data class SearchedNode(
    var meshnode: String
) : BaseResult()
