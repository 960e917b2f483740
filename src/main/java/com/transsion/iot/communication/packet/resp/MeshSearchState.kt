package com.transsion.iot.communication.packet.resp

/**
 * The router's answer to a mesh-search query: the current search mode.
 */
data class MeshSearchState(var mode: Int) : BaseResult()
