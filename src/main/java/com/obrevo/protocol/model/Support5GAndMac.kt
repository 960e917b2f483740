/*
 * Holds a 5G-support flag and a MAC address and serializes them as a command. The command is one
 * flag byte, 1 or 0, followed by the bytes that DataTransformUtil.macStringToByteArray produces
 * from the address string.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class Support5GAndMac(
    val isSupport5G: Boolean,
    val macAddress: String
) {
    fun toSendCommand(): ByteArray {
        val data = mutableListOf<Byte>()
        data.add(if (isSupport5G) 1 else 0)
        data.addAll(DataTransformUtil.macStringToByteArray(macAddress).toMutableList())
        return data.toByteArray()
    }
}
