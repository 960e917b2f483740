/*
 * Request params holding one integer mode; its allowed values are not constrained here.
 */
package com.transsion.iot.communication.packet.req

data class MeshSearchState(var mode: Int) : BaseParam()
