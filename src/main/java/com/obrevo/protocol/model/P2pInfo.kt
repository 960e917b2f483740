package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class P2pInfo(
    val isReady: Boolean,
    val macAddress: String,
    val ipAddress: String,
    val port: Int
) {
    /**
     * The 13-byte GET_P2P_INFO layout the peers parse: the ready flag (1 or 0), the six mac
     * bytes, the four IPv4 bytes and the port, high byte first.
     */
    fun toSendCommand(): ByteArray {
        val data = mutableListOf<Byte>()
        data.add(if (isReady) 1 else 0)
        // The address comes with or without colons ("aa:bb:.." or "aabb.."); six hex pairs.
        val hex = macAddress.replace(":", "")
        for (i in 0 until 6) {
            data.add((hex.substring(minOf(2 * i, hex.length), minOf(2 * i + 2, hex.length)).toIntOrNull(16) ?: 0).toByte())
        }
        data.addAll(DataTransformUtil.ipStringToByteArray(ipAddress).toList())
        DataTransformUtil.putShortToArrayList(port, data, 2)
        return data.toByteArray()
    }
}
