/*
 * Response result holding a mutable, replaceable list of ConnectedDevice entries.
 */
package com.transsion.iot.communication.packet.resp

data class ConnectedDeviceList(
    /**
     * 列表信息
     */
    var list: MutableList<ConnectedDevice>,
) : BaseResult()
